/*
 * Tests the headlines home fragment. It stacks a fixed first page in fl_oneFragment with a
 * ViewPager of category pages and a tab strip. The first test waits for the tabs, switches to a
 * tab, and compares drawn bitmaps to show that the first page adds no pixels over the pager; it
 * then taps the bar buttons. The second test recreates the host activity, then detaches and
 * reattaches the fragment, to show that only one first page exists and the category pages come
 * back.
 */
package com.galnerex.weitu.app.ui.home;

import static com.galnerex.weitu.TestSupport.idleUntil;
import static com.galnerex.weitu.app.ui.home.PicHome_FramentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.ui.search.SerachActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewTouTiaoHomeTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstPageThenCategoryTabsAndPagesAndTheBarButtons() throws Exception {
        NewTouTiaoHome f = new NewTouTiaoHome();
        Activity a = host(f);
        View v = f.getView();
        // The first page is present before any network answer and reads 推荐 (0).
        assertNotNull(withText(v.findViewById(R.id.fl_oneFragment), "推荐 (0)"));
        ViewPager pager = v.findViewById(R.id.vp_toutiao);
        View tabs = v.findViewById(R.id.magic_indicator);
        assertTrue(idleUntil(() -> pager.getAdapter() != null && withText(tabs, "科技") != null));
        // Four category pages are served; 美食 sits at index 2, as the next assertions show.
        assertEquals(4, pager.getAdapter().getCount());
        withText(tabs, "美食").performClick();
        shadowOf(a.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(withText(pager, "美食 (3)"));
        // Advancing the main looper by a second lets delayed work after the tab switch run before
        // anything is drawn.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup stack = (ViewGroup) pager.getParent();
        // Both bitmaps have the size of the pager's parent. One is drawn as the screen stands, and
        // one is drawn with the first page hidden; equal pixels mean the first page draws nothing
        // on top.
        Bitmap shown = Bitmap.createBitmap(stack.getWidth(), stack.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap pageAlone = Bitmap.createBitmap(stack.getWidth(), stack.getHeight(), Bitmap.Config.ARGB_8888);
        stack.draw(new Canvas(shown));
        v.findViewById(R.id.fl_oneFragment).setVisibility(View.INVISIBLE);
        stack.draw(new Canvas(pageAlone));
        assertTrue(shown.sameAs(pageAlone));

        // rl_nb opens HomeClassifyAcitivty, the search box passes found as
        // WeiTuSerachFragmentISFROM, and the picture button shows a popup titled 以图搜图.
        v.findViewById(R.id.rl_nb).performClick();
        next(a, HomeClassifyAcitivty.class);
        v.findViewById(R.id.qj_home_search).performClick();
        assertEquals("found", next(a, SerachActivity.class).getStringExtra("WeiTuSerachFragmentISFROM"));
        v.findViewById(R.id.mwt_pic_search).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("以图搜图", ((TextView) pop.getContentView().findViewById(R.id.mwt_up_title)).getText().toString());
    }

    @Test
    public void aRecreatedViewKeepsOneFirstPageAndItsCategoryPages() {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        // The fragment is added under tag h so it can be found again after recreate, which creates
        // a new activity and fragment manager.
        c.get().getFragmentManager().beginTransaction().add(android.R.id.content, new NewTouTiaoHome(), "h").commitNow();
        settle();
        c.recreate(); // e.g. a rotation
        FragmentManager fm = c.get().getFragmentManager();
        Fragment f = fm.findFragmentByTag("h");
        // Exactly one child in fl_oneFragment shows that the restored first page was not added a
        // second time.
        assertEquals(1, ((ViewGroup) f.getView().findViewById(R.id.fl_oneFragment)).getChildCount());
        fm.beginTransaction().detach(f).commitNow(); // as the main pager does off screen
        fm.beginTransaction().attach(f).commitNow();
        ViewPager pager = f.getView().findViewById(R.id.vp_toutiao);
        assertTrue(idleUntil(() -> pager.getAdapter() != null));
        // settle gives the pages time to bind their labels after the adapter appears.
        settle();
        assertEquals(4, pager.getAdapter().getCount());
        // Both the pager's 摄影 (1) page and the first page's 推荐 (0) must show again after the
        // detach and attach cycle.
        assertNotNull(withText(pager, "摄影 (1)"));
        assertNotNull(withText(f.getView().findViewById(R.id.fl_oneFragment), "推荐 (0)"));
    }
}
