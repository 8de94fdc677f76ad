/*
 * Wraps LocalPictureTagDao and PictureRecognitionDao, forwarding single tag operations and turning
 * stored recognition results into picture tags. newInstall caches one instance in a static field,
 * so the Context from the first call is kept and contexts passed later are ignored.
 * saveLocalPictureIag shares one writable handle and one transaction across both DAOs.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.easemob.chatuidemo.domain.LocalPictureTag;
import com.easemob.chatuidemo.domain.PictureRecogniton;

import java.util.ArrayList;
import java.util.List;

/* 相册标签管理 */
public class LocalPictureTagManager {
	private LocalPictureTagDao dao;
	private Context mContext;
	private PictureRecognitionDao pictureRecognitionDao;
	private static LocalPictureTagManager localPictureTagManager = null;
	private DbOpenHelper dbOpenHelper;

	public static LocalPictureTagManager newInstall(Context context) {
		if (localPictureTagManager == null) {
			localPictureTagManager = new LocalPictureTagManager(context);
		}
		return localPictureTagManager;
	}

	private LocalPictureTagManager(Context context) {
		mContext = context;
		dbOpenHelper = DbOpenHelper.getInstance(mContext);
		if (dao == null) {
			dao = new LocalPictureTagDao(mContext);
			pictureRecognitionDao = new PictureRecognitionDao(mContext);
		}
	}

	/* 删除某个相册所有标签 */
	public void deletePictureTagbyImage(String tagImage) {
		dao.deletePictureTagbyImage(tagImage);
	}

	/* 保存某一个相册的标签 */
	public void savePictureTag(String tagName, String tagPictureImage) {
		dao.savePictureTag(tagName, tagPictureImage);
	}

	/* 保存某一个相册的标签 */
	public void savePictureTag(List<String> tagNames, String tagPictureImage) {
		dao.savePictureTag(tagNames, tagPictureImage);
	}

	/* 查询一定数量的相册标签 */
	public ArrayList<LocalPictureTag> queryTagCount(int limit) {
		return dao.queryTagCount(limit);
	}
	

	/* 把识别结果中的标签保存为相册标签，并更新识别表 */
	public void saveLocalPictureIag(List<PictureRecogniton> pictureRecognitons,SharedPreferences sf) {
		if (pictureRecognitons != null) {
			SQLiteDatabase db =dbOpenHelper.getWritableDatabase();
			// One transaction covers every tag insert and recognition update, so an exception
			// anywhere rolls back the whole batch and leaves the preference flag unwritten.
			db.beginTransaction();
			try {
				for (int i = 0; i < pictureRecognitons.size(); i++) {
					PictureRecogniton data = pictureRecognitons.get(i);
					String tagName = data.getPictureUrl();
					String Recognition = data.getRecogiton();
					String sorce = data.getScore();
					String[] RecognitionInfos = null;
					if (!TextUtils.isEmpty(Recognition)) {
						// Cuts the text at its last comma and then splits it, e.g. ",cat,dog,"
						// becomes ",cat,dog" and then ["", "cat", "dog"]; the empty first entry is
						// skipped below. A non-empty value with no comma makes substring throw,
						// which aborts the batch.
						Recognition = Recognition.substring(0, Recognition.lastIndexOf(","));
						RecognitionInfos = Recognition.split(",");
					}
					if (RecognitionInfos != null) {
						for (int j = 0; j < RecognitionInfos.length; j++) {
							tagName = RecognitionInfos[j];
							if (!TextUtils.isEmpty(tagName)) {
								dao.savePictureTag(db,tagName, data.getPictureUrl());
							}
						}
					}
					// Runs for every recognition, even one that produced no tags, and stores the
					// untrimmed text, to which updateRecognition prepends a comma.
					pictureRecognitionDao.updateRecognition(db,data.getPictureUrl(), data.getRecogiton(), sorce);
				}
				db.setTransactionSuccessful();
				// The flag is written only after the batch is marked successful; the rows
				// themselves are committed afterwards by endTransaction.
				SharedPreferences.Editor edit=sf.edit();
				edit.putInt("flag", 1);
				edit.commit();
			} catch (Exception e) {
				/* 出错时事务回滚 */
			} finally {
				db.endTransaction();
				if (db != null) {
					db.close();
				}
			}
		}
	}
}
