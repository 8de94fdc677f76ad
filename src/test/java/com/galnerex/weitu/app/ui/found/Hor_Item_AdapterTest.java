package com.galnerex.weitu.app.ui.found;

import static com.galnerex.weitu.TestSupport.idleUntil;
import static com.galnerex.weitu.app.ui.home.PicHome_FramentTest.searched;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.protocol.FoundSerachAll;
import com.galnerex.weitu.app.protocol.recognitionService.HomeManager;
import com.galnerex.weitu.app.protocol.recognitionService.OnAsyncResultListener;
import com.galnerex.weitu.app.ui.home.PicHome_head_girdAdapter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Hor_Item_Adapter and PicHome_head_girdAdapter: category cells over searchCategory/all, with a null entry. */
@RunWith(RobolectricTestRunner.class)
public class Hor_Item_AdapterTest {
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
    public void cellsShowNameAndLogoAndSearchTheirKey() {
        Activity a = Robolectric.setupActivity(Activity.class);
        List<FoundSerachAll.DataBean>[] got = new List[1];
        HomeManager.getInstall(a).getFoundImgCategoryAll(new OnAsyncResultListener<FoundSerachAll>() {
            public void onSuccess(FoundSerachAll r) {
                got[0] = r.data;
            }

            public void onFailure(int code, String message) {
            }

            public void onCache(int code, FoundSerachAll r) {
            }
        });
        assertTrue(idleUntil(() -> got[0] != null));
        got[0].add(null);
        check(a, new Hor_Item_Adapter(a, got[0]), R.id.tv_cate_name, R.id.iv_hor_pic);
        check(a, new PicHome_head_girdAdapter(a, got[0]), R.id.tv_headimage_item, R.id.iv_headimage_item);
    }

    private static void check(Activity a, BaseAdapter ad, int name, int logo) {
        assertEquals(6, ad.getCount());
        View cell = ad.getView(3, null, null);
        ImageView iv = cell.findViewById(logo);
        assertEquals("美食", ((TextView) cell.findViewById(name)).getText().toString());
        assertTrue(idleUntil(() -> iv.getDrawable() != null));
        iv.performClick();
        assertEquals("1007", searched(a, "food").getStringArrayExtra("ARG_ASSETIDS")[0]);
        assertEquals("", ((TextView) ad.getView(5, null, null).findViewById(name)).getText().toString());
    }
}
