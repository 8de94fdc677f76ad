/*
 * Stores and reads picture tags in the local_picture_tag table, where each row links one tag name
 * to one image URL and is keyed by the id name + "_" + imageUrl. Methods that take no database
 * open a writable handle from the shared DbOpenHelper and close it before returning. The overloads
 * that take a SQLiteDatabase leave opening, transactions and closing to the caller, so they can be
 * batched inside another transaction. queryTagCount passes its open handle to queryTagName to
 * gather the images for each tag it returns.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.easemob.chatuidemo.domain.LocalPictureTag;

import java.util.ArrayList;
import java.util.List;

public class LocalPictureTagDao {
	private DbOpenHelper dbOpenHelper;
	public static final String TABLE_NAME = "local_picture_tag";
	public static final String COLUMN_TAG_ID = "tag_id";
	public static final String COLUMN_TAG_NAME = "tag_name";
	/**
	 * Holds each row's image URL; the column name is spelled exactly as shown, so queries should
	 * go through this constant rather than retyping it.
	 */
	public static final String COLUMN_IAMGE_URL = "iamge_url";
	public static final String COLUMN_NUMBER = "number";
	public static final String COLUMN_FLAG = "flag";
	public static final String COLUMN_IS_UPLOAD = "is_upload";
	/**
	 * Alias given to count results in the count queries, not a stored column.
	 */
	public static final String TOTALCOUNT = "totalcount";

	public LocalPictureTagDao(Context context) {
		dbOpenHelper = DbOpenHelper.getInstance(context);
	}

	/* 删除某个相册系统标签 */
	public void deletePictureTagbyId(String tagName, String tagImageUrl) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {
			if (db.isOpen()) {
				// Rebuilds the same id the save methods write, e.g. tag "cat" on "/a.jpg" gives
				// "cat_/a.jpg", so only that one name and image pairing is removed.
				String tagId = tagName + "_" + tagImageUrl;
				db.delete(TABLE_NAME, COLUMN_TAG_ID + " =?",
						new String[] { tagId });
			}
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/* 删除某张相册所有系统标签 */
	public void deletePictureTagbyImage(String tagImageUrl) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {
			if (db.isOpen()) {
				// Matches on the image column alone, so every tag row for that image goes,
				// whatever its name.
				db.delete(TABLE_NAME, COLUMN_IAMGE_URL + " =?",
						new String[] { tagImageUrl });
			}
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/* 保存某一个相册的标签 */
	public void savePictureTag(String tagName, String tagPictureImage) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// The insert is committed only by setTransactionSuccessful; if anything before that
		// throws, endTransaction rolls back and the exception propagates after the database is
		// closed.
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			String tagId = tagName + "_" + tagPictureImage;
			values.put(COLUMN_TAG_ID, tagId);
			values.put(COLUMN_TAG_NAME, tagName);
			values.put(COLUMN_IAMGE_URL, tagPictureImage);
			// New rows start with number "1" and flag and is_upload "-1", the same defaults the
			// other savePictureTag overloads write.
			values.put(COLUMN_NUMBER, "1");
			values.put(COLUMN_FLAG, "-1");
			values.put(COLUMN_IS_UPLOAD, "-1");

			if (db.isOpen()) {
				db.insert(TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			if (db != null) {
				db.close();
			}
		}
	}

	/* 保存某一个相册的标签 */
	public void savePictureTag(List<String> tagName, String tagPictureImage) {
		// A null list or an empty image URL returns at once without opening the database.
		if (tagName != null) {
			if (!TextUtils.isEmpty(tagPictureImage)) {
				SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
				db.beginTransaction();
				try {
					/* 去掉重复的标签 */
					for (int i = 0; i < tagName.size() - 1; i++) {
						// Duplicates are removed from the caller's own list, which it sees changed
						// afterwards; the inner loop walks backwards from the end so a removal
						// never shifts an index still to be visited, e.g. [cat, dog, cat] becomes
						// [cat, dog].
						for (int j = tagName.size() - 1; j > i; j--) {
							if (TextUtils.equals(tagName.get(j), tagName.get(i))) {
								tagName.remove(j);
							}
						}
					}
					for (int i = 0; i < tagName.size(); i++) {
						String name = tagName.get(i);
						// Empty or null names are skipped, so no row gets an id such as "_/a.jpg".
						if (!TextUtils.isEmpty(name)) {
							ContentValues values = new ContentValues();
							String tagId = name + "_" + tagPictureImage;
							values.put(COLUMN_TAG_ID, tagId);
							values.put(COLUMN_TAG_NAME, name);
							values.put(COLUMN_IAMGE_URL, tagPictureImage);
							values.put(COLUMN_NUMBER, "1");
							values.put(COLUMN_FLAG, "-1");
							values.put(COLUMN_IS_UPLOAD, "-1");
							if (db.isOpen()) {
								db.insert(TABLE_NAME, null, values);
							}
						}
					}
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
					// The error is printed and the transaction is still marked successful, so rows
					// inserted before the exception are committed rather than rolled back.
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
					if (db != null) {
						db.close();
					}
				}
			}
		}
	}
	
	/* 保存某一个相册的标签 */
	public void savePictureTag(SQLiteDatabase db,String tagName, String tagPictureImage) {
		ContentValues values = new ContentValues();
		String tagId = tagName + "_" + tagPictureImage;
		values.put(COLUMN_TAG_ID, tagId);
		values.put(COLUMN_TAG_NAME, tagName);
		values.put(COLUMN_IAMGE_URL, tagPictureImage);
		values.put(COLUMN_NUMBER, "1");
		values.put(COLUMN_FLAG, "-1");
		values.put(COLUMN_IS_UPLOAD, "-1");
			if (db.isOpen()) {
				db.insert(TABLE_NAME, null, values);
			}
	}

	/* 查询所有相册标签的总数 */
	public int querryAllCount() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = null;
		int count = 0;
		try {
			// count(*) yields a single row; its value is read as text under the totalcount alias
			// and parsed, and an empty table gives 0.
			String sql = "select count(*) as " + TOTALCOUNT + "  from "
					+ TABLE_NAME;
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String tagCount = cursor
						.getString(cursor.getColumnIndex(TOTALCOUNT));
				count = Integer.valueOf(tagCount);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return count;
	}

	/* 查询一定数量的相册标签 */
	public ArrayList<LocalPictureTag> queryTagCount(int limit) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = null;
		ArrayList<LocalPictureTag> LocalPictureTags = new ArrayList<LocalPictureTag>();
		try {
			// Groups rows by tag_name, counting the images under each name, and returns up to
			// limit distinct names in random order. For example, limit 5 on a table holding cat on
			// three images and dog on one yields both, numbered "3" and "1", in either order. The
			// limit is appended directly into the SQL text.
			String sql = "select tag_name,count("
					+ COLUMN_TAG_NAME
					+ ") as "
					+ TOTALCOUNT
					+ " from %s group by %s" + " order by random() limit "+limit;
			String formatSql = String.format(sql, TABLE_NAME,COLUMN_TAG_NAME);
			cursor = db.rawQuery(formatSql, null);
			while (cursor.moveToNext()) {
				LocalPictureTag localPictureTag=new LocalPictureTag();
				String number = cursor.getString(cursor.getColumnIndex(TOTALCOUNT));
				String tagName =cursor.getString(cursor.getColumnIndex(COLUMN_TAG_NAME)) ;
				localPictureTag.setTagName(tagName);
				localPictureTag.setTagNumber(number);
				// Reuses this open handle for the per-tag image lookup; queryTagName leaves it
				// open, and it is closed once in finally after all rows are read.
				ArrayList<String> tagImageUrls=queryTagName(db, tagName);
				localPictureTag.setTagPictureUrls(tagImageUrls);
				LocalPictureTags.add(localPictureTag);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return LocalPictureTags;
	}

	/* 查找带有该标签的所有相册图片 */
	public ArrayList<String> queryTagName(SQLiteDatabase db, String TagName) {
		Cursor cursor = null;
		ArrayList<String> localPictureUrls = new ArrayList<String>();
		try {
			cursor=db.query(TABLE_NAME, new String[] { COLUMN_TAG_ID, COLUMN_TAG_NAME,COLUMN_IAMGE_URL,COLUMN_NUMBER,COLUMN_FLAG,COLUMN_IS_UPLOAD },
					(COLUMN_TAG_NAME + " =?"), new String[] { TagName }, null, null, null, null);

			while (cursor.moveToNext()) {
				String tagPictureUrl = cursor.getString(cursor.getColumnIndex(COLUMN_IAMGE_URL));
				localPictureUrls.add(tagPictureUrl);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return localPictureUrls;
	}

	/* 加入某一个相册的一个标签 */
	public void addPictureTag(LocalPictureTag localPictureTag) {
		// findByTagId returns an object even when nothing matches, so the insert runs only when no
		// row was found and the stored id is empty. Unlike the save methods, the id, number, flag
		// and upload values all come from the passed object rather than being built here.
		LocalPictureTag storedTag = findByTagId(localPictureTag.getTagName(),
				localPictureTag.getTagPictureUrl());
		if (storedTag != null) {
			if (TextUtils.isEmpty(storedTag.getTagId())) {
				SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
				try {
					ContentValues values = new ContentValues();
					values.put(COLUMN_TAG_ID, localPictureTag.getTagId());
					values.put(COLUMN_TAG_NAME, localPictureTag.getTagName());
					values.put(COLUMN_IAMGE_URL, localPictureTag.getTagPictureUrl());
					values.put(COLUMN_NUMBER, localPictureTag.getTagNumber());
					values.put(COLUMN_FLAG, localPictureTag.getTagflag());
					values.put(COLUMN_IS_UPLOAD, localPictureTag.getTagIsUpload());
					if (db.isOpen()) {
						db.insert(TABLE_NAME, null, values);
					}
				} finally {
					if (db != null) {
						db.close();
					}
				}
			}
		}
	}

	/* 根据相册系统标签获得相册标签 */
	public LocalPictureTag findByTagId(String tagName, String tagPictureImage) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = null;
		LocalPictureTag localPictureTag = null;
		try {
			// The object is created before the query, so a missing row yields a tag with unset
			// fields instead of null; if several rows matched, the last one read would win.
			localPictureTag = new LocalPictureTag();
			String tagId = tagName + "_" + tagPictureImage;
			cursor = db.query(TABLE_NAME, new String[] { COLUMN_TAG_ID, COLUMN_TAG_NAME,COLUMN_IAMGE_URL,COLUMN_NUMBER,COLUMN_FLAG,COLUMN_IS_UPLOAD },
					(COLUMN_TAG_ID + " =?"), new String[] { tagId }, null, null, null, null);

			while (cursor.moveToNext()) {
				String Id = cursor.getString(cursor.getColumnIndex(COLUMN_TAG_ID));
				String Name = cursor.getString(cursor.getColumnIndex(COLUMN_TAG_NAME));
				String Url = cursor.getString(cursor.getColumnIndex(COLUMN_IAMGE_URL));
				String Number = cursor.getString(cursor.getColumnIndex(COLUMN_NUMBER));
				String Flag = cursor.getString(cursor.getColumnIndex(COLUMN_FLAG));
				String IsUpload = cursor.getString(cursor.getColumnIndex(COLUMN_IS_UPLOAD));
				localPictureTag.setTagId(Id);
				localPictureTag.setTagName(Name);
				localPictureTag.setTagPictureUrl(Url);
				localPictureTag.setTagNumber(Number);
				localPictureTag.setTagflag(Flag);
				localPictureTag.setTagIsUpload(IsUpload);
			}
		} catch (Throwable e) {
			/* 出错时返回已经读到的内容 */
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return localPictureTag;
	}

}
