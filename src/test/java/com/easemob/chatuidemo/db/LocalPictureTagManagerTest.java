/*
 * Checks that saving a batch of recognitions updates the stored recognition text and the tag
 * counts as one unit. Success is recorded as flag 1 in the given SharedPreferences only when the
 * whole batch commits. The rows a, b and c are stored with empty text first, so each batch entry
 * updates an existing record.
 */
package com.easemob.chatuidemo.db;

import static com.easemob.chatuidemo.db.DbOpenHelperTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chatuidemo.domain.LocalPictureTag;
import com.easemob.chatuidemo.domain.PictureRecogniton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class LocalPictureTagManagerTest {
    @Test
    public void batchStoresTagsAndFlagOrRollsBackWhole() throws Exception {
        Context app = DbOpenHelperTest.fresh();
        PictureRecognitionDao dao = new PictureRecognitionDao(app);
        for (String u : new String[] {"a", "b", "c"}) save(dao, u, "");
        LocalPictureTagManager m = LocalPictureTagManager.newInstall(app);
        SharedPreferences ok = app.getSharedPreferences("ok", 0), bad = app.getSharedPreferences("bad", 0);
        // Both entries commit. The text for a is stored wrapped as ',cat,dog,', b's score becomes
        // 0.5, cat counts 2 (pictures a and b) and dog counts 1 (picture a).
        m.saveLocalPictureIag(Arrays.asList(rec("a", "cat,dog,"), rec("b", "cat,")), ok);
        assertEquals(1, ok.getInt("flag", 0));
        assertEquals(",cat,dog,", dao.findByPictureRecognition("a").getRecogiton());
        assertEquals("0.5", dao.findByPictureRecognition("b").getScore());
        assertEquals("{cat=2 [a, b], dog=1 [a]}", counts(m, 10));
        // A limit of 1 caps the tag query at one result.
        assertEquals(1, m.queryTagCount(1).size());
        // This batch must roll back as a whole: no flag key is written, the counts stay unchanged,
        // and c keeps its empty text even though its own entry looks like the first batch's.
        m.saveLocalPictureIag(Arrays.asList(rec("c", "sky,"), rec("a", "sea")), bad);
        assertFalse(bad.contains("flag"));
        assertEquals("{cat=2 [a, b], dog=1 [a]}", counts(m, 10));
        assertEquals("", dao.findByPictureRecognition("c").getRecogiton());
    }

    private static PictureRecogniton rec(String url, String text) {
        PictureRecogniton r = new PictureRecogniton();
        r.setPictureUrl(url);
        r.setRecogiton(text);
        r.setScore("0.5");
        return r;
    }

    /**
     * A TreeMap orders the tags by name, so the comparison doesn't depend on query order. Each
     * value is the count, then the picture urls.
     */
    private static String counts(LocalPictureTagManager m, int limit) {
        Map<String, String> c = new TreeMap<>();
        for (LocalPictureTag t : m.queryTagCount(limit)) c.put(t.getTagName(), t.getTagNumber() + " " + t.getTagPictureUrls());
        return c.toString();
    }
}
