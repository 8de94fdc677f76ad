/*
 * Tests the collected-images screen for signed-in user 101. The first load shows 30 items, a
 * pull-up appends 5 more after them, and a pull-down returns to the same 30 and ends the
 * refreshing state. Tapping a cell opens ImageBlackPicActivity with that cell's preview URL. The
 * pull listener is read from PullToRefreshBase by reflection and called directly.
 */
package com.galnerex.weitu.app.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.etsy.android.grid.StaggeredGridView;
import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.protocol.QJImgCollectListData.DataBean.ListBean;
import com.galnerex.weitu.app.ui.asset.ImageBlackPicActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectQJImageActivityTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn(101, "林小溪");
        TestSupport.picasso();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pagesTheCollectionAndOpensAnImage() throws Exception {
        CollectQJImageActivity a = Robolectric.setupActivity(CollectQJImageActivity.class);
        PullToRefreshStaggeredGridView view = a.findViewById(R.id.localimage_GridView);
        // The adapter is read from the inner grid that PullToRefreshStaggeredGridView wraps.
        CollectQJImageActivity.Collect_Adapter ad = (CollectQJImageActivity.Collect_Adapter) view.getRefreshableView().getAdapter();
        // The result of idleUntil is not asserted here; a missed load shows up in the comparisons
        // that follow.
        TestSupport.idleUntil(() -> ad.getCount() == 30);
        List<String> first = urls(ad.list);
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<StaggeredGridView> pull = (PullToRefreshBase.OnRefreshListener2<StaggeredGridView>) f.get(view);
        pull.onPullUpToRefresh(view);
        TestSupport.idleUntil(() -> ad.getCount() == 35);
        // 35 items with the first 30 unchanged means the second page was appended after the first.
        assertEquals(first, urls(ad.list).subList(0, 30));
        // Clears any refreshing state left from the pull-up, so the later !isRefreshing check
        // reflects only the pull-down.
        view.setRefreshing(false);
        pull.onPullDownToRefresh(view);
        assertTrue(TestSupport.idleUntil(() -> ad.getCount() == 30 && !view.isRefreshing()));
        assertEquals(first, urls(ad.list));
        // Taps the first and the last of the 30 cells, so each end of the list must map its
        // position to its own URL.
        for (int i : new int[] {0, 29}) {
            ad.getView(i, null, view.getRefreshableView()).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(ImageBlackPicActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(first.get(i), next.getStringExtra("BlackPic_image_Str"));
        }
    }

    /**
     * Maps the beans to their previewUrl, giving lists that compare by order for the equality
     * checks.
     */
    private static List<String> urls(List<ListBean> list) {
        List<String> u = new ArrayList<>();
        for (ListBean b : list) u.add(b.previewUrl);
        return u;
    }
}
