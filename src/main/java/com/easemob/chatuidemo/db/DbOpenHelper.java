/*
 * Creates the SQLite database "local_picture.db" with three tables whose names and columns come
 * from the DAO classes; every column is TEXT. getInstance hands out one process-wide helper built
 * on the application context.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local picture database: tag rows, recognition texts and the related words used in search.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "local_picture.db";
	private static DbOpenHelper instance;

	private DbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * synchronized so that concurrent first calls build a single instance. The application context
	 * keeps the singleton from holding on to an Activity.
	 */
	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Runs only when the database file is first created. Edits to these statements reach an
	 * existing database only through a higher DATABASE_VERSION and onUpgrade, which is empty at
	 * version 1.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + LocalPictureTagDao.TABLE_NAME + " ("
				+ LocalPictureTagDao.COLUMN_TAG_ID + " TEXT, "
				+ LocalPictureTagDao.COLUMN_TAG_NAME + " TEXT, "
				+ LocalPictureTagDao.COLUMN_IAMGE_URL + " TEXT, "
				+ LocalPictureTagDao.COLUMN_NUMBER + " TEXT, "
				+ LocalPictureTagDao.COLUMN_FLAG + " TEXT, "
				+ LocalPictureTagDao.COLUMN_IS_UPLOAD + " TEXT)");
		db.execSQL("CREATE TABLE " + PictureRecognitionDao.TABLENAME + " ("
				+ PictureRecognitionDao.PICTUREURL + " TEXT, "
				+ PictureRecognitionDao.RECOGNITION + " TEXT, "
				+ PictureRecognitionDao.SCORE + " TEXT, "
				+ PictureRecognitionDao.FLAG + " TEXT)");
		db.execSQL("CREATE TABLE " + PictureSearchInfoDao.TABLENAME + " ("
				+ PictureSearchInfoDao.WORD + " TEXT, "
				+ PictureSearchInfoDao.DETAILED + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
