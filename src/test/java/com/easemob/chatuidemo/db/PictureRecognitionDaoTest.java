/*
 * Tests the two search queries of PictureRecognitionDao over three records and one related-word
 * entry. searchRecogintion requires every given tag on the same record, and a tag also matches
 * through its related words. searchRecogintion2 requires every tag exactly, with no widening. For
 * both, an empty list returns all records and null returns null.
 */
package com.easemob.chatuidemo.db;

import static com.easemob.chatuidemo.db.DbOpenHelperTest.list;
import static com.easemob.chatuidemo.db.DbOpenHelperTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.easemob.chatuidemo.domain.PictureRecogniton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureRecognitionDaoTest {
    @Test
    public void searchNeedsEveryTagEachWidenedByItsRelatedWords() throws Exception {
        Context app = DbOpenHelperTest.fresh();
        PictureRecognitionDao dao = new PictureRecognitionDao(app);
        save(dao, "a", ",2019,5月,cat,dog,");
        save(dao, "b", ",kitten,dog,");
        save(dao, "c", ",cats,sky,");
        // One entry lists cat and kitten together, so a search for either term also matches the
        // other.
        new PictureSearchInfoDao(app).savePictureSearchInfo("猫", "、cat、kitten、");
        // b matches through kitten. c does not, because cats is a different comma-delimited word
        // from cat.
        assertEquals("[a, b]", urls(dao.searchRecogintion(list("cat"))));
        assertEquals("[a, b]", urls(dao.searchRecogintion(list("kitten", "dog"))));
        assertEquals("[a]", urls(dao.searchRecogintion(list("cat", "2019"))));
        // Every tag must match the same record, and no record has both cat and sky.
        assertEquals("[]", urls(dao.searchRecogintion(list("cat", "sky"))));
        assertEquals("[a, b, c]", urls(dao.searchRecogintion(list())));
        assertNull(dao.searchRecogintion(null));
        // Without related words, cat matches only a, and dog plus kitten leaves only b.
        assertEquals("[a]", urls(dao.searchRecogintion2(list("cat"))));
        assertEquals("[a, b]", urls(dao.searchRecogintion2(list("dog"))));
        assertEquals("[b]", urls(dao.searchRecogintion2(list("dog", "kitten"))));
        assertEquals("[a, b, c]", urls(dao.searchRecogintion2(list())));
        assertNull(dao.searchRecogintion2(null));
    }

    private static String urls(List<PictureRecogniton> list) {
        List<String> u = new ArrayList<>();
        for (PictureRecogniton r : list) u.add(r.getPictureUrl());
        return u.toString();
    }
}
