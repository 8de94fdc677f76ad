/*
 * Drives the found-categories fragment in a Robolectric host against the local test server. The
 * first test checks that the fragment's list binds categories with their child tiles, that tapping
 * a category or a child opens the keyword search, and that the bar buttons open the search screen
 * or a popup. The second test restarts the server so that it keeps zero categories, which leaves
 * the list empty. Each test starts the server and calls the image setup before it runs, and stops
 * the server after.
 */
package com.galnerex.weitu.app.ui.found;

import static com.galnerex.weitu.TestSupport.idleUntil;
import static com.galnerex.weitu.app.ui.home.PicHome_FramentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.*;
import android.widget.*;

import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.protocol.FoundSerachAll;
import com.galnerex.weitu.app.ui.search.SerachActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Found_Big_Samll_img_FragmentTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.picasso();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void categoriesWithTheirChildrenSearchTheirKeys() throws Exception {
        Found_Big_Samll_img_Fragment f = new Found_Big_Samll_img_Fragment();
        Activity a = host(f);
        View v = f.getView();
        ListView list = v.findViewById(R.id.lv_foundbigsmall);
        // Waits until the adapter holds five categories and the ListView has laid out more than
        // one row, because row 1 is read next; the assert fails if this never becomes true.
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 5 && list.getChildCount() > 1));
        View row = list.getChildAt(1);
        ViewGroup children = row.findViewById(R.id.fragmet_item_list);
        assertNotNull(withText(row, "自然风光"));
        assertEquals(3, children.getChildCount());
        assertNotNull(withText(children.getChildAt(2), "海洋专题"));
        // a category with no children list, bound into this row, shows no child tiles
        Found_big_samll_Adapter ad = (Found_big_samll_Adapter) list.getAdapter();
        ((List<FoundSerachAll.DataBean>) field(ad, Found_big_samll_Adapter.class, "datas")).get(4).children = null;
        // Position 4 is bound into the convertView that position 1 produced, so the reused row
        // already carries a filled child list. A null adapter afterwards shows that binding a null
        // children list clears the old tiles instead of keeping row 1's.
        View bare = ad.getView(4, ad.getView(1, null, list), list);
        assertNotNull(withText(bare, "人像"));
        assertNull(((AdapterView<?>) bare.findViewById(R.id.fragmet_item_list)).getAdapter());
        row.findViewById(R.id.rl_itemclick).performClick();
        // searched waits for the started activity and checks its keyword; 50 ids is one full
        // result page for the key nature.
        assertEquals(50, searched(a, "nature").getStringArrayExtra("ARG_ASSETIDS").length);
        children.getChildAt(0).findViewById(R.id.iv_item_pic).performClick();
        assertEquals(50, searched(a, "mountain").getStringArrayExtra("ARG_ASSETIDS").length);

        // The search box opens SerachActivity with ISHOT set, while the picture-search button
        // shows a popup window and starts no activity.
        v.findViewById(R.id.qj_home_search).performClick();
        assertTrue(next(a, SerachActivity.class).getBooleanExtra("ISHOT", false));
        v.findViewById(R.id.mwt_pic_search).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void noCategoriesLeaveThePageEmpty() throws Exception {
        TestSupport.startServer().keepCategories(0);
        Found_Big_Samll_img_Fragment f = new Found_Big_Samll_img_Fragment();
        host(f);
        // settle is used here because an empty answer gives nothing on screen to wait for.
        settle();
        assertEquals(0, ((ListView) f.getView().findViewById(R.id.lv_foundbigsmall)).getAdapter().getCount());
    }
}
