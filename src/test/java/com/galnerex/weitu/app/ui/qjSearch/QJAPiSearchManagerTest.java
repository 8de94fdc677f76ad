/*
 * Tests the keyword search helper reached through QJAPiSearchManager.getInstall(). The helper asks
 * the test server for the keyword and starts MWTSearchActivity with the keyword and the matching
 * ids. search calls it from a plain activity, waits until the start appears, and checks the target
 * and the keyword. The tests compare one category's ids with the seed, and show that an empty
 * keyword is rejected before any request is sent.
 */
package com.galnerex.weitu.app.ui.qjSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.ui.search.MWTSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QJAPiSearchManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.startServer();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private Intent search(String keyword) {
        QJAPiSearchManager.getInstall().start_Activity_Search(activity, keyword);
        Intent[] next = new Intent[1];
        // getNextStartedActivity both tests for the intent and takes it; the array hands it out of
        // the lambda.
        TestSupport.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MWTSearchActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(keyword, next[0].getStringExtra("ARG_KEYWORD"));
        return next[0];
    }

    @Test
    public void keywordOpensSearchWithTheMatchingIdsInServerOrder() {
        // seed: "山川" is the 3rd of 8 leaf categories, images 1001.. cycle through them; one page is 50
        String[] ids = search("山川").getStringArrayExtra("ARG_ASSETIDS");
        String[] want = new String[50];
        // The expected ids are 1003, 1011, 1019 and so on, up to 1003 + 8*49 = 1395, in that
        // order.
        for (int i = 0; i < 50; i++) want[i] = String.valueOf(1003 + 8 * i);
        assertEquals(Arrays.asList(want), Arrays.asList(ids));
    }

    @Test
    public void emptyKeywordToastsAndNoMatchGivesAnEmptyArray() {
        QJAPiSearchManager.getInstall().start_Activity_Search(activity, "");
        assertEquals("搜索的内容不要为空！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // no "搜索中" HUD: nothing sent
        // A keyword with no match still opens the results screen, with a zero-length id array.
        assertEquals(0, search("火星").getStringArrayExtra("ARG_ASSETIDS").length);
    }
}
