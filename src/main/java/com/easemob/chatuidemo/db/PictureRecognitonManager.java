/*
 * Keeps image-recognition labels for each picture path in the database through
 * PictureRecognitionDao, and also saves each label as a local tag through LocalPictureTagManager.
 * One shared instance is created lazily and reused for every caller. Saving looks up the stored
 * record first. A new picture gets a year and month prefix taken from its EXIF date, or from today
 * when there is none. Each label of the call is then appended with a trailing comma, and the
 * record is updated or inserted. The remaining methods pass straight through to the DAO.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.easemob.chatuidemo.domain.PictureRecogniton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 图片识别管理类
 */

public class PictureRecognitonManager {
    private PictureRecognitionDao pictureRecognitionDao;
    private Context mContext;
    /**
     * Single shared instance; it keeps whatever context was passed on the first call.
     */
    private static PictureRecognitonManager pictureRecognitonManager;

    private LocalPictureTagManager mLocalPictureTagManager;

    private PictureRecognitonManager(Context mContext) {
        this.mContext = mContext;
        pictureRecognitionDao = new PictureRecognitionDao(mContext);
        mLocalPictureTagManager = LocalPictureTagManager.newInstall(mContext);
    }

    /**
     * Synchronized so two threads cannot build two instances; the context argument is ignored once
     * the instance exists.
     */
    public static synchronized PictureRecognitonManager getPictureRecognitonManager(Context context) {
        if (pictureRecognitonManager == null) {
            pictureRecognitonManager = new PictureRecognitonManager(context);
        }
        return pictureRecognitonManager;
    }

    /**
     * Example for a new picture with EXIF date "2015:03:10 12:00:00", labels [a, b] and scores
     * [0.9, 0.8]: the text becomes ",2015,3月,a,b," and the score becomes "0.9,0.8,".
     */
    public synchronized void saveRecogniton(String imagUrl, ArrayList<String> scores, ArrayList<String> recognitons) {
        // A stored record with empty text starts again from ",", so its labels keep the ",a,b," form.
        StringBuffer bufferRecogition = new StringBuffer(",");
        StringBuffer buffScore = new StringBuffer();
        // An empty picture path on the returned record is how a missing record is detected, both
        // here and at the insert/update choice below.
        PictureRecogniton storedRecogniton = this.pictureRecognitionDao.findByPictureRecognition(imagUrl);
        if (!TextUtils.isEmpty(storedRecogniton.getPictureUrl())) {
            String srtRecogition = storedRecogniton.getRecogiton();
            if (!TextUtils.isEmpty(srtRecogition)) {
                bufferRecogition = new StringBuffer();
                bufferRecogition.append(srtRecogition);
            }
        } else {
            // For a new picture the date prefix comes first; addPictureDate also replaces the
            // picture's stored tags with the year and month.
            bufferRecogition = addPictureDate(imagUrl);
            bufferRecogition.append(",");
        }
        // The score string is rebuilt only from this call's scores, so an update with no scores
        // stores an empty score.
        if (recognitons != null && recognitons.size() > 0) {
            ArrayList<String> tagNames = new ArrayList<String>();
            for (int i = 0; i < recognitons.size(); i++) {
                bufferRecogition.append(recognitons.get(i) + ",");
                tagNames.add(recognitons.get(i));
                // When scores is non-null it needs at least as many entries as recognitons, or
                // get(i) throws.
                if (scores != null) {
                    buffScore.append(scores.get(i) + ",");
                }
            }
            mLocalPictureTagManager.savePictureTag(tagNames, imagUrl);
        }
        PictureRecogniton recogniton = new PictureRecogniton();
        recogniton.setPictureUrl(imagUrl);
        recogniton.setScore(buffScore.toString());
        recogniton.setRecogiton(bufferRecogition.toString());
        if (!TextUtils.isEmpty(storedRecogniton.getPictureUrl())) {
            pictureRecognitionDao.updateRecogniton(imagUrl, recogniton);
        } else {
            pictureRecognitionDao.savaRecogintion(recogniton);
        }
    }

    /**
     * Saves labels without scores, so the stored score is empty.
     */
    public void saveRecogniton(String imagUrl, ArrayList<String> recognitons) {
        saveRecogniton(imagUrl, null, recognitons);
    }

    /**
     * Returns ",year,month", or only "," when the date cannot be parsed. Only the successful path
     * touches tags: it deletes the image's existing tags and then saves the year and the month as
     * two tags.
     */
    public StringBuffer addPictureDate(String imageUrl) {
        StringBuffer bufferRecogition = new StringBuffer();
        String analyzePictureDate = analyzePictureDate(imageUrl);
        String[] yearMonth = null;
        try {
            yearMonth = getPictureDate(analyzePictureDate);
        } catch (ParseException e) {
            System.out.println(e.toString());
        }
        if (yearMonth == null) {
            bufferRecogition.append(",");
        } else {
            bufferRecogition.append("," + yearMonth[0] + "," + yearMonth[1]);
            mLocalPictureTagManager.deletePictureTagbyImage(imageUrl);
            mLocalPictureTagManager.savePictureTag(yearMonth[0], imageUrl);
            mLocalPictureTagManager.savePictureTag(yearMonth[1], imageUrl);

        }
        return bufferRecogition;
    }

    /**
     * Null or empty input yields the current year and month; text that does not start with
     * "yyyy:MM:dd" throws ParseException.
     */
    public String[] getPictureDate(String data)
            throws ParseException {
        String[] result = new String[2];

        Calendar cal = Calendar.getInstance();
        if (!TextUtils.isEmpty(data)) {
            // DateFormat.parse(String) may stop before the end of the text, so an EXIF value such
            // as "2015:03:10 12:00:00" parses from its date prefix.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd", Locale.CANADA);
            Date date = sdf.parse(data);
            cal.setTime(date);
        } else {
            Date date = new Date();
            cal.setTime(date);
        }

        // MONTH is zero-based, hence the +1.
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;

        result[0] = year + "";
        // The month has no zero padding, so March gives "3月"; the year is plain digits, such as
        // "2015".
        result[1] = month + "月";
        return result;
    }

    /**
     * Returns null when the file cannot be read or has no EXIF date; null then makes
     * getPictureDate fall back to today.
     */
    public String analyzePictureDate(String imagUrl) {
        String time = null;
        try {
            ExifInterface exifInterface = new ExifInterface(imagUrl);
            time = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
        } catch (Exception ignored) {
        }
        return time;
    }

    public void deleteRecogintion(String imagUrl) {
        pictureRecognitionDao.deleteRecogintion(imagUrl);
    }

    /**
     * Shares the instance lock with the three-argument saveRecogniton, so a query never runs in
     * the middle of a save made through this manager.
     */
    public synchronized List<PictureRecogniton> queryRecogintion() {
        return pictureRecognitionDao.queryRecogintion();

    }

    public int getRecogintionCount() {
        return pictureRecognitionDao.getRecogintionCount();
    }
}
