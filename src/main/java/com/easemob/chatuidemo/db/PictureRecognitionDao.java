/*
 * Reads and writes rows of the recognitions table, each holding a picture URL, its recognition
 * text and a score. Lookups by URL return an empty PictureRecogniton rather than null when no row
 * matches, and the insert and update methods test that empty URL to decide whether a row exists.
 * The search methods match tags against the comma-separated recognition text with LIKE patterns of
 * the form %,tag,%, so a tag is found only when commas sit on both sides of it. updateRecognition
 * works inside the caller's handle; the other methods open a handle from the shared DbOpenHelper
 * and close it.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.easemob.chatuidemo.domain.PictureRecogniton;

import java.util.ArrayList;
import java.util.List;

public class PictureRecognitionDao {
	private Context mContext;
	private DbOpenHelper dbOpenHelper;
	public static final String TABLENAME = "recognitions";
	public static final String PICTUREURL = "picture_url";
	public static final String RECOGNITION = "recognition";
	public static final String SCORE = "score";
	public static final String FLAG = "flag";
	/**
	 * Alias given to the count result in getRecogintionCount, not a stored column.
	 */
	public static final String TOTALCOUNT = "totalcount";

	public PictureRecognitionDao(Context context) {
		mContext = context;
		dbOpenHelper = DbOpenHelper.getInstance(mContext);
	}

	public PictureRecogniton findByPictureRecognition(String pictureUrl) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = null;
		// Created before the query so callers always get an object; with no match its URL stays
		// unset, which savaRecogintion and both updateRecogniton methods test with
		// TextUtils.isEmpty, and with several matches the last row read wins.
		PictureRecogniton pictureRecogniton = new PictureRecogniton();
		try {
			cursor = db.query(TABLENAME, new String[] { PICTUREURL,
					RECOGNITION, SCORE }, PICTUREURL + " =?",
					new String[] { pictureUrl }, null, null, null, null);
			if (db.isOpen()) {
				while (cursor.moveToNext()) {
					String img_url = cursor.getString(cursor
							.getColumnIndex(PICTUREURL));
					String recognition_char = cursor.getString(cursor
							.getColumnIndex(RECOGNITION));
					String recognition_Score = cursor.getString(cursor
							.getColumnIndex(SCORE));
					pictureRecogniton.setPictureUrl(img_url);
					pictureRecogniton.setRecogiton(recognition_char);
					pictureRecogniton.setScore(recognition_Score);
				}
			}
		} catch (Exception e) {
			// Query errors are printed and the object, possibly still empty, is returned anyway.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return pictureRecogniton;
	}
	
	
	
	/**
	 * Runs inside LocalPictureTagManager's transaction, so it neither begins nor closes anything.
	 * The recognition gets a leading comma, e.g. "cat,dog," is saved as ",cat,dog,", which lets
	 * the %,tag,% search patterns match the first tag as well. A URL with no row updates nothing.
	 */
	public void updateRecognition(SQLiteDatabase db, String pictureUrl,String recognition,String socreString) {
		ContentValues values = new ContentValues();
		values.put(SCORE, socreString);
		values.put(RECOGNITION, ","+recognition);
		db.update(TABLENAME, values, PICTUREURL + " =?",
				new String[] { pictureUrl });
	}
	
	

	public void updateRecogniton(String pictureUrl, String recognition) {
		// The lookup opens and closes its own handle before a second one is opened here; the
		// update runs only when a row for the URL already exists, and the text is stored as given,
		// with no comma added.
		PictureRecogniton pictureRecogniton = findByPictureRecognition(pictureUrl);
		SQLiteDatabase db = null;
		try {
			if (pictureRecogniton != null) {
				if (!TextUtils.isEmpty(pictureRecogniton.getPictureUrl())) {
					db = dbOpenHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put(RECOGNITION, recognition);
					db.update(TABLENAME, values, PICTUREURL + " =?",
							new String[] { pictureUrl });
				}
			}
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Same existence check as the overload above, but copies both score and recognition from the
	 * passed object; that object's own picture URL is not used, only pictureUrl selects the row.
	 */
	public void updateRecogniton(String pictureUrl,
			PictureRecogniton recognition) {
		PictureRecogniton pictureRecogniton = findByPictureRecognition(pictureUrl);
		SQLiteDatabase db = null;
		try {
			if (pictureRecogniton != null) {
				if (!TextUtils.isEmpty(pictureRecogniton.getPictureUrl())) {
					db = dbOpenHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put(SCORE, recognition.getScore());
					values.put(RECOGNITION, recognition.getRecogiton());
					db.update(TABLENAME, values, PICTUREURL + " =?",
							new String[] { pictureUrl });
				}
			}
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public void deleteRecogintion(String pictureUrl) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		try {
			if (db.isOpen()) {
				db.delete(TABLENAME, PICTUREURL + " =?",
						new String[] { pictureUrl });
			}
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public int getRecogintionCount() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = null;
		int count = 0;
		try {
			String sql = "select count(*) as " + TOTALCOUNT + "  from "
					+ TABLENAME;
			cursor = db.rawQuery(sql, null);
			// count(*) yields exactly one row, so the loop runs once; an empty table gives 0.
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

	/**
	 * Inserts only when no row has this URL yet, so saving the same picture twice leaves the first
	 * row unchanged; recognition is stored as given.
	 */
	public void savaRecogintion(PictureRecogniton recogniton) {
		PictureRecogniton storedRecogniton = findByPictureRecognition(recogniton
				.getPictureUrl());
		if (TextUtils.isEmpty(storedRecogniton.getPictureUrl())) {
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put(PICTUREURL, recogniton.getPictureUrl());
				values.put(RECOGNITION, recogniton.getRecogiton());
				values.put(SCORE, recogniton.getScore());
				if (db.isOpen()) {
					db.insert(TABLENAME, null, values);
				}
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	
	/**
	 * Returns null for a null list and every row for an empty one; otherwise a row must match all
	 * tags, e.g. [cat, dog] builds "recognition like ? and recognition like ?" with args "%,cat,%"
	 * and "%,dog,%".
	 */
	public ArrayList<PictureRecogniton> searchRecogintion2(List<String> tags){
		ArrayList<PictureRecogniton> pictureRecognitonList = null;
		if (tags == null) {
			pictureRecognitonList = null;
		}else{
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			pictureRecognitonList = new ArrayList<PictureRecogniton>();
			Cursor cursor = null;
			String sql_name = "select * from " + TABLENAME + " where ";
			String clause = null;
			String[] args = new String[tags.size()];
			// args is sized to the list, so for an empty list it is a zero-length array, matching
			// a query with no placeholders.
			if (tags.size() == 0) {
				sql_name = "select * from " + TABLENAME + "";
			}else{
				for (int i = 0; i < tags.size(); i++) {
					if (tags.size()== 1) {
						clause=RECOGNITION + " like "+"?";
						sql_name +=clause;
					}else {
						if(i==0){
							clause=RECOGNITION + " like "+"?";
							sql_name +=clause;
						}else {
							clause=" and "+RECOGNITION + " like "+"?";
							sql_name +=clause;
						}
					}
					args[i] = "%,"+tags.get(i)+",%";
				}
			}
			try {
				cursor = db.rawQuery(sql_name,args);
				while (cursor.moveToNext()) {
					PictureRecogniton pictureRecogniton = new PictureRecogniton();
					String img_url = cursor.getString(cursor
							.getColumnIndex(PICTUREURL));
					String recognition_char = cursor.getString(cursor
							.getColumnIndex(RECOGNITION));
					String recognition_score = cursor.getString(cursor
							.getColumnIndex(SCORE));
					pictureRecogniton.setPictureUrl(img_url);
					pictureRecogniton.setRecogiton(recognition_char);
					pictureRecogniton.setScore(recognition_score);
					pictureRecognitonList.add(pictureRecogniton);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return pictureRecognitonList;
	}
	
	
	/**
	 * Each tag becomes one parenthesised OR group and the groups are joined with and, so a row
	 * must satisfy every tag; a null list returns null.
	 */
	public ArrayList<PictureRecogniton> searchRecogintion(List<String> tags) {
		ArrayList<PictureRecogniton> pictureRecognitonList = null;
		if (tags == null) {
			pictureRecognitonList = null;
		} else {
			String sql_name = "select * from " + TABLENAME + "";
			PictureSearchInfoDao dao = new PictureSearchInfoDao(mContext);
			String[] args = null;
			ArrayList<String> argTags = new ArrayList<String>();
			if (tags.size() > 0) {
				sql_name = "select * from " + TABLENAME + " where ";
				for (int i = 0; i < tags.size(); i++) {
					String tag = tags.get(i);
					ArrayList<String> tags_Id = dao
							.findPictureSearchInfosBydetaileds(tag);
					// With no entries from PictureSearchInfoDao the group is just (recognition
					// like ?) for the tag. Otherwise it lists each returned entry and then the tag
					// itself, e.g. tag cat with entries x and y gives (recognition like ? or
					// recognition like ? or recognition like ?) with args %,x,%, %,y,% and
					// %,cat,%.
					if (tags_Id.size() == 0) {
						argTags.add(tag);
						sql_name = sql_name + "(" + RECOGNITION + " like ?)";
					} else {
						for (int d = 0; d < tags_Id.size(); d++) {
							argTags.add(tags_Id.get(d));
							if (d == 0) {
								sql_name = sql_name + "(" + RECOGNITION
										+ " like ?";
							} else {
								sql_name = sql_name + " or " + RECOGNITION
										+ " like ?";
							}
						}
						argTags.add(tag);
						sql_name = sql_name + " or " + RECOGNITION + " like ?";
						sql_name = sql_name + ")";
					}

					// Adds the joining and after every group except the last; a single tag gets
					// none.
					if (tags.size() > 1 && tags.size() != i + 1) {
						sql_name = sql_name + " and ";
					}

				}
				// argTags gains exactly one entry per "?" in placeholder order, so its size matches
				// the placeholder count.
				args = new String[argTags.size()];
				for (int i = 0; i < argTags.size(); i++) {
					args[i] = "%" + "," + argTags.get(i) + "," + "%";
				}
			}
			// With an empty tag list, args stays null and the query has no placeholders, so all
			// rows are returned.
			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
			pictureRecognitonList = new ArrayList<PictureRecogniton>();
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql_name, args);
				while (cursor.moveToNext()) {
					PictureRecogniton pictureRecogniton = new PictureRecogniton();
					String img_url = cursor.getString(cursor
							.getColumnIndex(PICTUREURL));
					String recognition_char = cursor.getString(cursor
							.getColumnIndex(RECOGNITION));
					String recognition_score = cursor.getString(cursor
							.getColumnIndex(SCORE));
					pictureRecogniton.setPictureUrl(img_url);
					pictureRecogniton.setRecogiton(recognition_char);
					pictureRecogniton.setScore(recognition_score);
					pictureRecognitonList.add(pictureRecogniton);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return pictureRecognitonList;
	}

	/**
	 * synchronized locks this DAO instance, so only one queryRecogintion call per instance runs at
	 * a time, while the other methods take no lock; returns every row, or an empty list.
	 */
	public synchronized List<PictureRecogniton> queryRecogintion() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<PictureRecogniton> pictureRecognitonList = new ArrayList<PictureRecogniton>();
		Cursor cursor = null;
		try {
			String sql_name = "select * from " + TABLENAME + "";
			cursor = db.rawQuery(sql_name, null);
			while (cursor.moveToNext()) {
				PictureRecogniton pictureRecogniton = new PictureRecogniton();
				String img_url = cursor.getString(cursor
						.getColumnIndex(PICTUREURL));
				String recognition_char = cursor.getString(cursor
						.getColumnIndex(RECOGNITION));
				String recognition_score = cursor.getString(cursor
						.getColumnIndex(SCORE));
				pictureRecogniton.setPictureUrl(img_url);
				pictureRecogniton.setRecogiton(recognition_char);
				pictureRecogniton.setScore(recognition_score);
				pictureRecognitonList.add(pictureRecogniton);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return pictureRecognitonList;
	}
}
