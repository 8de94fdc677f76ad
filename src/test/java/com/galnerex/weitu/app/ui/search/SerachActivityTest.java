/*
 * Checks the search screen opened as from found with ISHOT set: a blank keyword shows a toast and
 * starts nothing, while a real keyword opens MWTSearchActivity, whose result text lists the
 * matches.
 */
package com.galnerex.weitu.app.ui.search;

import static com.galnerex.weitu.app.ui.home.PicHome_FramentTest.searched;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;

import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SerachActivityTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void aKeywordOpensItsResultsAndNoneToasts() {
        Intent in = new Intent().putExtra("WeiTuSerachFragmentISFROM", "found").putExtra("ISHOT", true);
        SerachActivity a = Robolectric.buildActivity(SerachActivity.class, in).setup().get();
        EditText key = a.findViewById(R.id.screen_keyword);
        // Two spaces are treated as empty, so whitespace alone is refused just like an empty
        // field.
        key.setText("  ");
        a.findViewById(R.id.screen_search).performClick();
        assertEquals("搜索的内容不要为空！", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so no request was turned into a results screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        key.setText("夜景");
        a.findViewById(R.id.screen_search).performClick();
        MWTSearchActivity r = Robolectric.buildActivity(MWTSearchActivity.class, searched(a, "夜景")).setup().get();
        // The result text begins with the keyword and its count of 50, then one id per line; 1006
        // and 1014 are the first two matches, 8 apart.
        assertTrue(((TextView) r.findViewById(R.id.screen_text)).getText().toString().startsWith("夜景 (50)\n1006\n1014\n"));
    }
}
