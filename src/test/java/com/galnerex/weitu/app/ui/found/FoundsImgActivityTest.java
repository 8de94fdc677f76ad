/*
 * Tests the activity for one found topic. It shows a header built from the DataBean passed in the
 * intent, and a pull-to-refresh list of images searched by that bean's key. open builds the bean
 * against the running server's base URL and launches the activity. The tests page the list with
 * pulls, stop and restart the server to see what failed requests do, open an image, and check that
 * a key which is itself an http URL disables refresh.
 */
package com.galnerex.weitu.app.ui.found;

import static com.galnerex.weitu.TestSupport.idleUntil;
import static com.galnerex.weitu.app.ui.home.PicHome_FramentTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.model.MWTAsset;
import com.galnerex.weitu.app.protocol.FoundSearchData;
import com.galnerex.weitu.app.ui.asset.MWTAssetActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class FoundsImgActivityTest {
    /**
     * Base URL of the server started in setUp, used to build logo and image URLs that this server
     * actually serves.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = TestSupport.startServer().baseUrl();
        TestSupport.picasso();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Launches a fully set-up FoundsImgActivity; key becomes searchKey, which decides what the
     * list loads.
     */
    private FoundsImgActivity open(String key) {
        FoundSearchData.DataBean d = new FoundSearchData.DataBean();
        d.logo = base + "img/cat2_200x200.png";
        d.introduce = "intro";
        d.searchKey = key;
        return Robolectric.buildActivity(FoundsImgActivity.class, new Intent().putExtra(FoundsImgActivity.IMAGEDATA, d)).setup().get();
    }

    @Test
    public void headerAndPagesOfTheKeyAndATapOpensTheImage() throws Exception {
        FoundsImgActivity a = open("nature");
        ImageView logo = a.findViewById(R.id.iv_foundsimghead);
        assertEquals("intro", ((TextView) a.findViewById(R.id.tv_foundshead)).getText().toString());
        assertTrue(idleUntil(() -> a.adapter.getCount() == 50 && logo.getDrawable() != null));
        TestSupport.stopServer(); // failed pulls keep the list and the page
        // settle is needed after each failed pull because a failed request leaves nothing new on
        // screen to wait for.
        pull(a.foundimg_ListView, true);
        settle();
        pull(a.foundimg_ListView, false);
        settle();
        assertEquals(50, a.adapter.getCount());
        TestSupport.startServer();
        pull(a.foundimg_ListView, false);
        // After the restart, one pull-up brings the list to 100, which is exactly one more page of
        // 50 on top of the first.
        assertTrue(idleUntil(() -> a.adapter.getCount() == 100));
        // The expected ids come in pairs 8 apart: k=0 gives 1003, k=1 gives 1004, k=2 gives 1011,
        // k=3 gives 1012.
        List<MWTAsset> l = (List<MWTAsset>) field(a.adapter, FoundsImgAdapter.class, "assets");
        // the seed gives every 8 images one 山川 and one 海洋 ("nature")
        for (int k = 0; k < 100; k++) assertEquals(String.valueOf(1003 + k / 2 * 8 + k % 2), l.get(k).getAssetID());
        pull(a.foundimg_ListView, true);
        // A pull-down reloads only the first page, so the count falls back from 100 to 50.
        assertTrue(idleUntil(() -> a.adapter.getCount() == 50));
        a.adapter.getView(0, null, null).findViewById(R.id.iv_foundsimg).performClick();
        // Opening the image passes the id, the two int extras printed with no space between them
        // (1 and 1 give 11), the key, the tag, the URL, and the size from IMAGEINFO, which matches
        // the size in the file name.
        assertEquals("1003 11 nature 山川 " + base + "img/p1003_600x1000.png 600x1000", asset(next(a, MWTAssetActivity.class)));
        // a row reused for an asset with no image info drops the last picture and tap
        View row = a.adapter.getView(0, null, null);
        ImageView iv = row.findViewById(R.id.iv_foundsimg);
        assertTrue(idleUntil(() -> iv.getDrawable() != null));
        MWTAsset bare = new MWTAsset();
        // Replaces the adapter's data with a single MWTAsset that has no fields set.
        a.adapter.notifyData(Collections.singletonList(bare), true);
        a.adapter.getView(0, row, null);
        assertNull(iv.getDrawable());
        assertFalse(iv.hasOnClickListeners());
    }

    @Test
    public void anHttpKeyLoadsThatUrlWithRefreshOff() {
        // The key is a full server URL, so the list loads that address directly; it serves 188
        // items, and pull-to-refresh stays DISABLED.
        FoundsImgActivity a = open(base + "topic/imgs?key=ocean");
        assertTrue(idleUntil(() -> a.adapter.getCount() == 188));
        assertEquals(PullToRefreshBase.Mode.DISABLED, a.foundimg_ListView.getMode());
    }
}
