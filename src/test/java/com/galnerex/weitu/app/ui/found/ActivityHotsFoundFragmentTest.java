/*
 * Hosts ActivityHotsFoundFragment and checks four things: its image grid paging, thumbnail sizing,
 * pull-to-refresh with the server down and up, and the header and strip categories that open
 * FoundsImgActivity. host, field, next, pull and settle are static helpers from
 * PicHome_FramentTest. setUp starts a fresh server and resets Picasso for each test.
 */
package com.galnerex.weitu.app.ui.found;

import static com.galnerex.weitu.TestSupport.idleUntil;
import static com.galnerex.weitu.app.ui.home.PicHome_FramentTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.*;

import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.protocol.*;
import com.galnerex.weitu.app.ui.activity.*;
import com.galnerex.weitu.app.utils.SystemUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityHotsFoundFragmentTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.picasso();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Returns the category id carried in the IMAGEDATA extra of the FoundsImgActivity intent that
     * next returns.
     */
    private static int category(Activity a) {
        return ((FoundSearchData.DataBean) next(a, FoundsImgActivity.class).getSerializableExtra(FoundsImgActivity.IMAGEDATA)).id;
    }

    @Test
    public void gridPagesAndHeaderCategoriesOpenTheirImages() throws Exception {
        ActivityHotsFoundFragment f = new ActivityHotsFoundFragment();
        Activity a = host(f);
        View v = f.getView();
        AdapterView<?> strip = v.findViewById(R.id.act_list_view);
        Found_imgs_Adapter grid = (Found_imgs_Adapter) field(f, ActivityHotsFoundFragment.class, "adapter");
        // The first grid page holds 20 items and the strip four categories.
        assertTrue(idleUntil(() -> grid.getCount() == 20 && strip.getChildCount() == 4));
        // a thumbnail is asked for at half the screen width in its image's shape (1001 is 600x800)
        int w = SystemUtils.getDisplayWidth(a)[0] / 2;
        ImageView iv = grid.getView(0, null, null).findViewById(R.id.item_ImageView);
        // For example, on a 720-pixel-wide display w is 360, so image 1001 at 600x800 must arrive
        // as 360x480.
        assertTrue(idleUntil(() -> iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == w));
        assertEquals(w * 800 / 600, ((BitmapDrawable) iv.getDrawable()).getBitmap().getHeight());
        PullToRefreshBase<?> ptr = v.findViewById(R.id.activity_news_GridView);
        // Read before the failed pull-up, so the later check can show that the failure left it
        // unchanged.
        int p = (int) field(f, ActivityHotsFoundFragment.class, "pageNum");
        TestSupport.stopServer(); // a failed pull-up keeps the page
        pull(ptr, false);
        // Lets the failed request finish before the server comes back.
        settle();
        TestSupport.startServer();
        pull(ptr, false);
        assertTrue(idleUntil(() -> grid.getCount() == 40));
        // page 1, then the page after pageNum; 2 of every 3 seeded images have a user
        List<FoundImgsResult.DataBean.ListBean> list = (List) field(grid, Found_imgs_Adapter.class, "list");
        // For j below 20, k is j (page 1); from j 20 on, k is p*20 + j - 20, the page after
        // pageNum. The id 1001 + k + k/2 skips every third seeded image: k 0, 1, 2, 3 give 1001,
        // 1002, 1004, 1005.
        for (int j = 0, k = 0; j < 40; k = ++j < 20 ? j : p * 20 + j - 20) assertEquals(1001 + k + k / 2, list.get(j).picId);
        TestSupport.stopServer(); // a failed pull-down ends the refresh and says so
        ptr.setRefreshing(false); // the state a released pull puts it in
        pull(ptr, true);
        assertTrue(idleUntil(() -> !ptr.isRefreshing()));
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        TestSupport.startServer();
        pull(ptr, true);
        // A successful refresh replaces both loaded pages with page 1's 20 items.
        assertTrue(idleUntil(() -> grid.getCount() == 20));

        // The header opens category 1 and the four strip items open categories 2 to 5 in order.
        v.findViewById(R.id.iv_acthead).performClick();
        assertEquals(1, category(a));
        for (int c = 0; c < 4; c++) {
            strip.getChildAt(c).findViewById(R.id.iv_act_img).performClick();
            assertEquals(c + 2, category(a));
        }
        // Each of these clicks must start the named activity.
        v.findViewById(R.id.tv_moreact).performClick();
        next(a, NewActicityActivity.class);
        v.findViewById(R.id.new_serach).performClick();
        next(a, ActivitySerach.class);
    }

    @Test
    public void aSingleCategoryLeadsAndLeavesTheStripEmpty() throws Exception {
        // This server replaces the one setUp started and holds a single category.
        TestSupport.startServer().keepCategories(1);
        ActivityHotsFoundFragment f = new ActivityHotsFoundFragment();
        Activity a = host(f);
        View head = f.getView().findViewById(R.id.iv_acthead);
        // The header gets its click listener only after the categories arrive.
        assertTrue(idleUntil(head::hasOnClickListeners));
        head.performClick();
        assertEquals(1, category(a));
        // The only category goes to the header, leaving the strip's adapter empty.
        assertEquals(0, ((AdapterView<?>) f.getView().findViewById(R.id.act_list_view)).getAdapter().getCount());
    }
}
