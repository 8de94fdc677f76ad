package com.galnerex.weitu.app.ui.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PicwallpaperActivityTest {
    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void showsTheGivenWallpaperAndSetsItOnTheHomeScreen() {
        String base = TestSupport.startServer().baseUrl();
        for (int w : new int[] {40, 50}) {
            ActivityController<PicwallpaperActivity> c = open(base + "img/wall_" + w + "x30.png");
            PicwallpaperActivity a = c.get();
            ImageView iv = a.findViewById(R.id.image);
            assertEquals(View.VISIBLE, a.findViewById(R.id.loading).getVisibility());
            c.start().resume().visible();
            TestSupport.idleUntil(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
            Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
            assertEquals(w, shown.getWidth());
            a.findViewById(R.id.rl_setwall).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            ShadowToast.reset();
            WallpaperManager wm = WallpaperManager.getInstance(a);
            Bitmap lock = shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK);
            pop.getContentView().findViewById(R.id.item_popupwindows_lock).performClick();
            assertEquals("设置失败", ShadowToast.getTextOfLatestToast());
            assertSame(lock, shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));
            pop.getContentView().findViewById(R.id.item_popupwindows_bizhi).performClick();
            assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
            assertEquals(w, shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
            a.findViewById(R.id.rl_wallback).performClick();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void failedLoadShowsTheReason() {
        String base = TestSupport.startServer().baseUrl();
        for (String url : new String[] {base + "img/none.png", "file:///none/a.jpg"}) {
            ShadowToast.reset();
            PicwallpaperActivity a = open(url).get();
            TestSupport.idleUntil(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
            assertEquals("下载错误", ShadowToast.getTextOfLatestToast());
        }
    }

    private static ActivityController<PicwallpaperActivity> open(String url) {
        return Robolectric.buildActivity(PicwallpaperActivity.class, new Intent().putExtra("wallpaperurl", url)).create();
    }
}
