/*
 * Checks that PictureRecognitonManager creates a record on the first save, with date tags from the
 * image's EXIF date or from today's date when the file has none. Later saves append labels, and
 * the tag counts stay in step. jpeg writes small real JPEG files so that the EXIF read has
 * something to parse.
 */
package com.easemob.chatuidemo.db;

import static com.easemob.chatuidemo.db.DbOpenHelperTest.list;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.ExifInterface;

import com.easemob.chatuidemo.domain.LocalPictureTag;
import com.easemob.chatuidemo.domain.PictureRecogniton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PictureRecognitonManagerTest {
    @Test
    public void recordStartsWithTheExifOrTodaysDateAndGainsLabels() throws Exception {
        Context app = DbOpenHelperTest.fresh();
        String dated = jpeg(app, "a.jpg", "2019:05:12 10:30:00"), plain = jpeg(app, "b.jpg", null);
        PictureRecognitonManager m = PictureRecognitonManager.getPictureRecognitonManager(app);
        // Labels are saved with scores here; the plain file uses the overload without scores.
        m.saveRecogniton(dated, list("0.9", "0.8"), list("cat", "dog"));
        m.saveRecogniton(plain, list("sea", "sea"));
        // Worked example: EXIF 2019:05:12 yields the tags 2019 and 5月 ahead of cat and dog, and
        // this second save appends sky, giving ',2019,5月,cat,dog,sky,'. The score ends as '0.7,',
        // built from this call's scores alone.
        m.saveRecogniton(dated, list("0.7"), list("sky"));
        Calendar now = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1 before the month suffix.
        String year = "" + now.get(Calendar.YEAR), month = (now.get(Calendar.MONTH) + 1) + "月";
        Map<String, String> texts = new TreeMap<>();
        for (PictureRecogniton r : m.queryRecogintion()) texts.put(r.getPictureUrl(), r.getRecogiton() + " " + r.getScore());
        // Duplicate labels stay in the text, so sea appears twice. The plain record's score is
        // empty because no scores were given.
        assertEquals("{" + dated + "=,2019,5月,cat,dog,sky, 0.7,, " + plain + "=," + year + "," + month + ",sea,sea, }", texts.toString());
        // Each tag counts once per picture, so sea counts 1. merge adds the current year and
        // month, so either becomes 2 when it equals 2019 or 5月.
        Map<String, Integer> want = new TreeMap<>(Map.of("2019", 1, "5月", 1, "cat", 1, "dog", 1, "sky", 1, "sea", 1));
        want.merge(year, 1, Integer::sum);
        want.merge(month, 1, Integer::sum);
        Map<String, Integer> tags = new TreeMap<>();
        for (LocalPictureTag t : LocalPictureTagManager.newInstall(app).queryTagCount(20)) tags.put(t.getTagName(), Integer.valueOf(t.getTagNumber()));
        assertEquals(want, tags);
        assertEquals(2, m.getRecogintionCount());
        // Deleting the plain picture's record leaves only the dated one.
        m.deleteRecogintion(plain);
        assertEquals(1, m.getRecogintionCount());
        assertEquals(dated, m.queryRecogintion().get(0).getPictureUrl());
    }

    @Test
    public void storedRecordWithEmptyTextGainsLabels() throws Exception {
        Context app = DbOpenHelperTest.fresh();
        DbOpenHelperTest.save(new PictureRecognitionDao(app), "c.jpg", "");
        PictureRecognitonManager m = PictureRecognitonManager.getPictureRecognitonManager(app);
        // A record that already exists with empty text just gets the label wrapped in commas, with
        // no date tags added.
        m.saveRecogniton("c.jpg", list("tree"));
        assertEquals(",tree,", m.queryRecogintion().get(0).getRecogiton());
    }

    static String jpeg(Context c, String name, String date) throws Exception {
        File f = new File(c.getFilesDir(), name);
        // A blank 8×6 RGB image is enough for ExifInterface to read and rewrite its attributes.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", f);
        if (date != null) {
            ExifInterface e = new ExifInterface(f.getPath());
            e.setAttribute(ExifInterface.TAG_DATETIME, date);
            e.saveAttributes();
        }
        return f.getPath();
    }
}
