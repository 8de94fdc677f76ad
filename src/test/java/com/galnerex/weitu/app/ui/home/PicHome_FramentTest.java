package com.galnerex.weitu.app.ui.home;

import static com.galnerex.weitu.TestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.model.ImageInfoModel;
import com.galnerex.weitu.app.model.MWTAsset;
import com.galnerex.weitu.app.protocol.CircleCommentContentData;
import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;
import com.galnerex.weitu.app.ui.activity.Activity_Info;
import com.galnerex.weitu.app.ui.activity.NewActicityActivity;
import com.galnerex.weitu.app.ui.asset.ActivityViewPageImageInfo;
import com.galnerex.weitu.app.ui.asset.MWTAssetActivity;
import com.galnerex.weitu.app.ui.found.MWTContentActivity;
import com.galnerex.weitu.app.ui.found.NewFoundActivity;
import com.galnerex.weitu.app.ui.found.NewTouTiaoDetialActivity;
import com.galnerex.weitu.app.ui.search.SerachActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicHome_FramentTest {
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

    public static Activity host(Fragment f) {
        Activity a = Robolectric.setupActivity(Activity.class);
        a.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        tick();
        return a;
    }

    /** Lets more than a second pass (the double-tap guards). */
    public static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    public static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Calls the pull-to-refresh listener the screen set, as a pull down (or up) does. */
    public static void pull(PullToRefreshBase<?> p, boolean down) throws Exception {
        PullToRefreshBase.OnRefreshListener2 l = (PullToRefreshBase.OnRefreshListener2) field(p, PullToRefreshBase.class, "mOnRefreshListener2");
        if (down) l.onPullDownToRefresh(p);
        else l.onPullUpToRefresh(p);
    }

    public static Intent next(Activity a, Class<?> opened) {
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(opened.getName(), it.getComponent().getClassName());
        return it;
    }

    /** Page (0-based, 50 a page) of the "竖图精品" search that holds the asset: the seed makes 3 of every 4 images vertical. */
    private static int page(MWTAsset a) {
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
        StaggeredGridView grid = ptr.getRefreshableView();
        assertTrue(idleUntil(() -> banner.getAdapter() != null && strip.getChildCount() == 5 && grid.getAdapter().getCount() == 51));
        assertEquals(7, ((ViewGroup) v.findViewById(R.id.ll_countLayout)).getChildCount());
        assertEquals("自然风光", ((TextView) strip.getChildAt(1).findViewById(R.id.tv_cate_name)).getText().toString());
        int shown = banner.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotEquals(shown, banner.getCurrentItem());

        PicHomeFrament_Adapter adapter = (PicHomeFrament_Adapter) field(f, PicHome_Frament.class, "adapter");
        List<MWTAsset> list = (List<MWTAsset>) field(adapter, PicHomeFrament_Adapter.class, "mlist");
        int p = page(list.get(0));
        pull(ptr, false);
        assertTrue(idleUntil(() -> adapter.getCount() == 100));
        list = (List<MWTAsset>) field(adapter, PicHomeFrament_Adapter.class, "mlist");
        for (int i = 0; i < 100; i++) assertEquals(p + i / 50, page(list.get(i)));
        assertEquals(100, new HashSet<>(list).size());
        ((SwipeRefreshLayout.OnRefreshListener) field(v.findViewById(R.id.swipeLayout), SwipeRefreshLayout.class, "mListener")).onRefresh();
        assertTrue(idleUntil(() -> adapter.getCount() == 50));

        list = (List<MWTAsset>) field(adapter, PicHomeFrament_Adapter.class, "mlist");
        boolean withUser = false, without = false;
        for (int i = 0; i < 50; i++) {
            MWTAsset as = list.get(i);
            adapter.getView(i, null, grid).performClick();
            if (as.user != null) {
                Intent it = next(a, ActivityViewPageImageInfo.class);
                ImageInfoModel m = (ImageInfoModel) it.getSerializableExtra("DATAINFO");
                CircleCommentContentData d = m.getDatas().get(0);
                assertEquals(as.getAssetID() + " " + as.user.id + " 1 0", d.id + " " + d.userId + " " + m.getDatas().size() + " " + it.getIntExtra("postion", -1));
                assertSame(as.user, m.getUsers().get((long) as.user.id));
                withUser = true;
            } else {
                Intent it = next(a, MWTAssetActivity.class);
                CircleCommentContentData d = (CircleCommentContentData) it.getSerializableExtra("IMAGEINFO");
                assertEquals(as.getAssetID() + " 1 1 竖图精品 " + as.getImageInfo().tag + " " + base + "img/p" + as.getAssetID() + "_" + d.width + "x" + d.height + ".png",
                        it.getStringExtra("ARG_ASSETID") + " " + it.getIntExtra("ACTIVITYSOURCE", 0) + " " + it.getIntExtra("ARG_PARAM_TYPE", 0) + " "
                                + it.getStringExtra("searchKey") + " " + it.getStringExtra("ImageTag") + " " + it.getStringExtra("IMAGEURL"));
                without = true;
            }
        }
        assertTrue(withUser && without);
        v.findViewById(R.id.ll_pichome).performClick();
        Intent it = next(a, SerachActivity.class);
        assertEquals("found", it.getStringExtra("WeiTuSerachFragmentISFROM"));
        assertTrue(it.getBooleanExtra("ISHOT", false));
    }

    @Test
    public void bannerTapsFollowTheirLinkAndAQuickSecondTapIsIgnored() throws Exception {
        PicHome_Frament f = new PicHome_Frament();
        Activity a = host(f);
        ViewPager banner = f.getView().findViewById(R.id.autoSlideImagehome);
        assertTrue(idleUntil(() -> banner.getAdapter() != null));
        View[] views = new View[7];
        for (int i = 0; i < 7; i++) {
            views[i] = (View) banner.getAdapter().instantiateItem(banner, i);
            tick();
            views[i].performClick();
        }
        next(a, NewActicityActivity.class);
        next(a, NewFoundActivity.class);
        assertEquals("42", next(a, Activity_Info.class).getStringExtra(Activity_Info.ACTIVITY_ID));
        assertEquals(base + "page/adv1", next(a, MWTContentActivity.class).getStringExtra("contentUrl"));
        Intent it = next(a, NewTouTiaoDetialActivity.class);
        assertEquals(NetRequestParams.NetUr.articleSys + "/v1.1?id=7 7", it.getStringExtra("contentUrl") + " " + it.getLongExtra("actcle_id", 0));
        it = next(a, MWTAssetActivity.class);
        CircleCommentContentData d = (CircleCommentContentData) it.getSerializableExtra("IMAGEINFO");
        assertEquals("1005 1 1 古建筑 古建筑 " + base + "img/p1005_600x900.png 600x900", it.getStringExtra("ARG_ASSETID") + " " + it.getIntExtra("ACTIVITYSOURCE", 0) + " "
                + it.getIntExtra("ARG_PARAM_TYPE", 0) + " " + it.getStringExtra("searchKey") + " " + it.getStringExtra("ImageTag") + " " + it.getStringExtra("IMAGEURL") + " " + d.width + "x" + d.height);
        assertEquals(base + "page/news1", next(a, MWTContentActivity.class).getStringExtra("contentUrl"));
        tick();
        views[0].performClick();
        views[0].performClick();
        next(a, NewActicityActivity.class);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
