/*
 * Reads and writes word/detailed rows in the picture_serach_info table through the shared
 * DbOpenHelper. The detailed column holds terms separated by "、", and the lookups split it into
 * lists with spaces removed. Each method opens the database itself and closes it in finally,
 * except the save overload that receives an SQLiteDatabase, which leaves the connection to its
 * caller. Exceptions are printed and swallowed, so a failure surfaces only as a missing row or as
 * a null or partial result.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.easemob.chatuidemo.domain.PictureSeachInfo;

import java.util.ArrayList;

/**
 * 图片搜索信息数据库操作类
 */
public class PictureSearchInfoDao {
    public static final String TABLENAME = "picture_serach_info";//表名
    public static final String WORD = "word";//字段1  单词
    public static final String DETAILED = "detailed";//字段2  详细信息

    /**
     * Shared helper obtained from DbOpenHelper.getInstance; every method takes its database from
     * it.
     */
    private DbOpenHelper dbOpenHelper;

    public PictureSearchInfoDao(Context context) {
        dbOpenHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 保存数据
     */
    public void savePictureSearchInfo(String word, String detailed, SQLiteDatabase db) {
        // Uses the caller's open database and never closes it, so several inserts can share one
        // connection.
        try {
            ContentValues values = new ContentValues();
            values.put(WORD, word);
            values.put(DETAILED, detailed);
            db.insert(TABLENAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存数据
     */
    public void savePictureSearchInfo(String word, String detailed) {
        // Opens and closes its own connection on every call.
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(WORD, word);
            values.put(DETAILED, detailed);
            db.insert(TABLENAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 删除表内所有数据
     */
    public void deleteAllPictureSearchInfo() {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            // A null where clause deletes every row in the table.
            db.delete(TABLENAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 根据 word 字段 删除数据
     */
    public void deleteByWord(String seachWord) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        try {
            // Bound as a parameter and removes every row whose word matches exactly.
            db.delete(TABLENAME, WORD + " =?", new String[]{seachWord});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 根据输入的word   默认返回一条数据
     */
    public PictureSeachInfo findPictureSearchInfo(String seachword) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        PictureSeachInfo pic = null;
        try {
            cursor = db.query(TABLENAME, null, WORD + " =?"
                    , new String[]{seachword}, null, null, null, null);
            // Created before the loop, so an unknown word returns an object with null fields
            // rather than null; if several rows match, the last row read wins.
            pic = new PictureSeachInfo();
            while (cursor.moveToNext()) {
                String word = cursor.getString(cursor.getColumnIndex(WORD));
                String detailed = cursor.getString(cursor.getColumnIndex(DETAILED));
                pic.setWord(word);
                pic.setDetailed(detailed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return pic;
    }


    /**
     * 可以根据输入的词汇 返回多条数据
     */
    public ArrayList<String> findPictureSearchInfos(String word) {
        // Returns null when the word has no row. Example: detailed "猫、 小猫 、猫咪" gives [猫, 小猫, 猫咪].
        // Empty pieces are kept here, for example "" from a leading "、", although split drops
        // trailing empty pieces.
        PictureSeachInfo searchInfo = findPictureSearchInfo(word);
        ArrayList<String> detailedList = null;
        if (searchInfo != null) {
            String detailed = searchInfo.getDetailed();
            if (detailed != null) {
                String[] detaileds = detailed.split("、");
                detailedList = new ArrayList<>();
                for (String s : detaileds) {
                    String replace = s.replace(" ", "").trim();
                    detailedList.add(replace);
                }
            }
        }
        return detailedList;
    }

    /**
     * 可以根据输入的词汇 返回多条数据
     */
    public ArrayList<String> findPictureSearchInfosBydetaileds(String word) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        ArrayList<String> strings = null;
        try {
            // The pattern needs the word with "、" on both sides. So "、cat、dog、" matches "cat", but
            // "cat、dog" does not, because nothing comes before "cat".
            cursor = db.query(TABLENAME, null, DETAILED + " like ?", new String[]{"%" + "、"
                    + word + "、" + "%"}, null, null, null, null);
            // Collects every term of every matching row, including the searched word itself, and
            // skips empty pieces; the result can contain duplicates across rows.
            strings = new ArrayList<>();
            while (cursor.moveToNext()) {
                String detailed = cursor.getString(cursor.getColumnIndex(DETAILED));
                String[] detaileds = detailed.split("、");
                for (String s : detaileds) {
                    String replace = s.replace(" ", "").trim();
                    if (!TextUtils.isEmpty(replace)) {
                        strings.add(replace);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return strings;
    }

}
