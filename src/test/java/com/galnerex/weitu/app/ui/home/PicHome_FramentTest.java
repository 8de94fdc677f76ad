/*
 * Tests the picture home fragment and provides the static helpers that the other UI tests import.
 * host puts a fragment in a plain Robolectric activity, idles the main looper and resets the tap
 * guards. field, setStatic and pull reach private state by reflection. withText, next, searched,
 * asset and settle find views, read started intents and wait. The tests load the banner, the
 * category strip and a staggered grid from the test server, page and refresh the grid, open images
 * and banner links, and check the banner pager's view reuse and its tap guard.
 */
package com.galnerex.weitu.app.ui.home;

import static com.galnerex.weitu.TestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.*;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.model.*;
import com.galnerex.weitu.app.protocol.CircleCommentContentData;
import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;
import com.galnerex.weitu.app.ui.activity.*;
import com.galnerex.weitu.app.ui.asset.*;
import com.galnerex.weitu.app.ui.found.*;
import com.galnerex.weitu.app.ui.search.*;
import com.galnerex.weitu.app.utils.SystemUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PicHome_FramentTest {
    /**
     * Server base URL, used to build the expected image and page URLs.
     */
    private String base;

    @Before
    public void setUp() {
        base = TestSupport.startServer().baseUrl();
        TestSupport.picasso();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * commitNow adds the fragment synchronously, and idling the looper runs its posted work. rearm
     * then resets the guards so that the test's first tap is not dropped.
     */
    public static Activity host(Fragment f) throws Exception {
        Activity a = Robolectric.setupActivity(Activity.class);
        a.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        rearm();
        return a;
    }

    /**
     * Writes a static field even when it is private; Field.set takes null as the target for a
     * static field.
     */
    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Clears the double-tap guards (they read the real clock). */
    static void rearm() throws Exception {
        // Both guards are static, so their values carry over between tests unless they are reset
        // here.
        setStatic(PicHome_Frament.class, "lastClickTime", 0L);
        setStatic(SystemUtils.class, "lastClickTime", 0L);
    }

    /**
     * Looks the field up on c rather than on o's runtime class, so private fields of a superclass
     * such as PullToRefreshBase or SwipeRefreshLayout can be read.
     */
    public static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Calls the listener the screen set, as a pull down (or up) does. */
    public static void pull(PullToRefreshBase<?> p, boolean down) throws Exception {
        // mOnRefreshListener2 is PullToRefreshBase's private two-way listener; calling it runs the
        // screen's pull handler without any gesture.
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) field(p, PullToRefreshBase.class, "mOnRefreshListener2");
        if (down) l.onPullDownToRefresh(p);
        else l.onPullUpToRefresh(p);
    }

    /**
     * Depth-first search, root included, for the first TextView whose text equals text exactly;
     * returns null when nothing matches.
     */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** For an answer that changes nothing on screen. */
    public static void settle() {
        // A one-element array gives the lambda a counter it can change. The condition turns true
        // on its 21st check, so idleUntil runs about twenty rounds.
        int[] n = {0};
        idleUntil(() -> ++n[0] > 20);
    }

    public static Intent next(Activity a, Class<?> opened) {
        // getNextStartedActivity removes the intent it returns, so each start is consumed once;
        // the class name must match opened.
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(opened.getName(), it.getComponent().getClassName());
        return it;
    }

    public static String asset(Intent it) {
        CircleCommentContentData d = (CircleCommentContentData) it.getSerializableExtra("IMAGEINFO");
        // The two int extras are joined with no separator, so a source of 1 and a type of 1 read
        // as 11.
        return it.getStringExtra("ARG_ASSETID") + " " + it.getIntExtra("ACTIVITYSOURCE", 0) + it.getIntExtra("ARG_PARAM_TYPE", 0) + " " + it.getStringExtra("searchKey")
                + " " + it.getStringExtra("ImageTag") + " " + it.getStringExtra("IMAGEURL") + " " + d.width + "x" + d.height;
    }

    public static Intent searched(Activity a, String keyword) {
        // Waits by peeking, which leaves the intent queued for next to take and check.
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent it = next(a, MWTSearchActivity.class);
        assertEquals(keyword, it.getStringExtra("ARG_KEYWORD"));
        return it;
    }

    /** Its page in the 竖图精品 search: the seed makes 3 of 4 images vertical. */
    private static int page(MWTAsset a) {
        // i is the index counted from 1001, and i - i/4 drops one image in every four. Example: id
        // 1068 gives i=67, 67-16=51, so 51/50 is page 1.
        int i = Integer.parseInt(a.getAssetID()) - 1001;
        return (i - i / 4) / 50;
    }

    @Test
    public void homeShowsBannerStripAndGridPagesAndOpensImages() throws Exception {
        PicHome_Frament f = new PicHome_Frament();
        Activity a = host(f);
        View v = f.getView();
        ViewPager banner = v.findViewById(R.id.autoSlideImagehome);
        ViewGroup strip = v.findViewById(R.id.h_listview);
        PullToRefreshBase<StaggeredGridView> ptr = v.findViewById(R.id.fragment_Info_GridView);
        PicHomeFrament_Adapter grid = (PicHomeFrament_Adapter) field(f, PicHome_Frament.class, "adapter");
        // Waits for all three loads: the banner adapter set, five strip cells, and one page of 50
        // in the grid.
        assertTrue(idleUntil(() -> banner.getAdapter() != null && strip.getChildCount() == 5 && grid.getCount() == 50));
        // Seven indicator dots, one for each of the seven banner items used in the tap test.
        assertEquals(7, ((ViewGroup) v.findViewById(R.id.ll_countLayout)).getChildCount());
        int shown = banner.getCurrentItem();
        // Four seconds of looper time lets the auto-slide move the banner at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotEquals(shown, banner.getCurrentItem());

        // p is read from the first asset rather than assumed to be 0, and the next page is checked
        // relative to it.
        int p = page(((List<MWTAsset>) field(grid, PicHomeFrament_Adapter.class, "mlist")).get(0));
        pull(ptr, false);
        assertTrue(idleUntil(() -> grid.getCount() == 100));
        List<MWTAsset> list = (List<MWTAsset>) field(grid, PicHomeFrament_Adapter.class, "mlist");
        // Items 0 to 49 must be on page p and items 50 to 99 on page p+1.
        for (int i = 0; i < 100; i++) assertEquals(p + i / 50, page(list.get(i)));
        // mListener is SwipeRefreshLayout's private listener; calling onRefresh runs the refresh
        // without a swipe.
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) field(v.findViewById(R.id.swipeLayout), SwipeRefreshLayout.class, "mListener");
        TestSupport.stopServer(); // a failed refresh keeps the grid
        refresh.onRefresh();
        settle();
        assertEquals(100, grid.getCount());
        TestSupport.startServer();
        refresh.onRefresh();
        // A successful refresh replaces the grid with a single page.
        assertTrue(idleUntil(() -> grid.getCount() == 50));

        list = (List<MWTAsset>) field(grid, PicHomeFrament_Adapter.class, "mlist");
        int users = 0;
        for (int i = 0; i < 50; i++) {
            MWTAsset as = list.get(i);
            grid.getView(i, null, null).performClick();
            // An asset with a user opens the image-info pager with a one-item list and position 0;
            // any other asset opens MWTAssetActivity.
            if (as.user != null) {
                Intent it = next(a, ActivityViewPageImageInfo.class);
                ImageInfoModel m = (ImageInfoModel) it.getSerializableExtra("DATAINFO");
                CircleCommentContentData d = m.getDatas().get(0);
                assertEquals(as.getAssetID() + " " + as.user.id + " 1 0", d.id + " " + d.userId + " " + m.getDatas().size() + " " + it.getIntExtra("postion", -1));
                users++;
            } else {
                String id = as.getAssetID();
                // The back-references \1x\2 require the size carried in IMAGEINFO to equal the
                // size in the image file name.
                assertTrue(asset(next(a, MWTAssetActivity.class)).matches(id + " 11 竖图精品 " + as.getImageInfo().tag + " " + base + "img/p" + id + "_(\\d+)x(\\d+).png \\1x\\2"));
            }
        }
        // The page must mix both kinds of asset so that both branches above were run.
        assertTrue(users > 0 && users < 50);
        v.findViewById(R.id.ll_pichome).performClick();
        Intent it = next(a, SerachActivity.class);
        assertEquals("found true", it.getStringExtra("WeiTuSerachFragmentISFROM") + " " + it.getBooleanExtra("ISHOT", false));

        a.getFragmentManager().beginTransaction().detach(f).commitNow(); // as the main pager does off screen
        a.getFragmentManager().beginTransaction().attach(f).commitNow();
        // The view is looked up again because reattaching builds a new view tree; the array lets
        // the lambda keep what it found.
        ViewPager[] again = {null};
        assertTrue(idleUntil(() -> (again[0] = f.getView().findViewById(R.id.autoSlideImagehome)) != null && again[0].getAdapter() != null));
        for (int i = 0; i < 8; i++) again[0].setCurrentItem(again[0].getCurrentItem() + 1, false); // one view and dot each
        // Positions 0 and 7 are seven apart, so with seven banners they must resolve to the same
        // view object.
        assertSame(again[0].getAdapter().instantiateItem(again[0], 0), again[0].getAdapter().instantiateItem(again[0], 7));
    }

    @Test
    public void aSingleBannerFillsEveryPageThePagerKeeps() throws Exception {
        // With a single banner served, every step of the pager must still leave three page
        // children: the current page and one on each side.
        TestSupport.startServer().keepBanners(1);
        PicHome_Frament f = new PicHome_Frament();
        host(f);
        ViewPager banner = f.getView().findViewById(R.id.autoSlideImagehome);
        assertTrue(idleUntil(() -> banner.getAdapter() != null));
        for (int i = 0; i < 3; i++) {
            banner.setCurrentItem(banner.getCurrentItem() + 1, false);
            assertEquals(3, banner.getChildCount());
        }
    }

    @Test
    public void bannerTapsFollowTheirLinkAndAQuickSecondTapIsIgnored() throws Exception {
        PicHome_Frament f = new PicHome_Frament();
        Activity a = host(f);
        ViewPager banner = f.getView().findViewById(R.id.autoSlideImagehome);
        assertTrue(idleUntil(() -> banner.getAdapter() != null));
        // The expected target of each of the seven banners, in the order served; the fourth and
        // seventh both open MWTContentActivity.
        Class<?>[] opens = {NewActicityActivity.class, NewFoundActivity.class, Activity_Info.class, MWTContentActivity.class,
                NewTouTiaoDetialActivity.class, MWTAssetActivity.class, MWTContentActivity.class};
        View[] views = new View[7];
        Intent[] its = new Intent[7];
        for (int i = 0; i < 7; i++) {
            views[i] = (View) banner.getAdapter().instantiateItem(banner, i);
            // Resetting the guards before each tap keeps fast consecutive taps in the loop from
            // being dropped.
            rearm();
            views[i].performClick();
            its[i] = next(a, opens[i]);
        }
        assertEquals("42", its[2].getStringExtra(Activity_Info.ACTIVITY_ID));
        assertEquals(base + "page/adv1", its[3].getStringExtra("contentUrl"));
        // Banner 7 gives its id both in the articleSys URL and as actcle_id.
        assertEquals(NetRequestParams.NetUr.articleSys + "/v1.1?id=7 7", its[4].getStringExtra("contentUrl") + " " + its[4].getLongExtra("actcle_id", 0));
        assertEquals("1005 11 街拍 街拍 " + base + "img/p1005_600x900.png 600x900", asset(its[5]));
        assertEquals(base + "page/news1", its[6].getStringExtra("contentUrl"));
        rearm();
        views[0].performClick();
        Thread.sleep(5); // the guard takes a tap in the same millisecond as a new one
        views[0].performClick();
        // Only the first of the two taps started an activity, so the queue is empty after it.
        next(a, NewActicityActivity.class);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
