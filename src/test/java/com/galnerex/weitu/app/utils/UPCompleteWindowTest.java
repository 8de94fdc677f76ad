package com.galnerex.weitu.app.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.protocol.PromoteActionResult;
import com.galnerex.weitu.app.ui.found.MWTContentActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class UPCompleteWindowTest {
    private Activity activity;
    private PromoteActionResult result;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.setupActivity(Activity.class);
        URL url = new URL(activity.getString(R.string.base_url) + "promote/findByAction");
        result = new Gson().fromJson(new InputStreamReader(url.openStream(), "UTF-8"), PromoteActionResult.class);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private PopupWindow show() {
        UPCompleteWindow w = new UPCompleteWindow(activity, R.layout.upcompletewindow, activity, result);
        w.showmPopWindow();
        PopupWindow p = w.getmPopupwindow();
        assertTrue(p.isShowing());
        ImageView image = p.getContentView().findViewById(R.id.image_bg);
        assertTrue(TestSupport.idleUntil(() -> image.getDrawable() != null || !p.isShowing()));
        return p;
    }

    @Test
    public void buttonOpensThePromotionPage() {
        PopupWindow p = show();
        assertTrue(p.isShowing());
        p.getContentView().findViewById(R.id.button_text).performClick();
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(MWTContentActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(result.data.linkUrl, i.getStringExtra("contentUrl"));
        assertEquals("夏日摄影大赛", i.getStringExtra("caption"));
        assertEquals("1", i.getStringExtra("SHOWACTION"));
        assertFalse(p.isShowing());
    }

    @Test
    public void shareTitleNamesTheUserAndCloseDismisses() {
        result.data.buttonType = 2;
        for (String nick : new String[] {null, "林小溪"}) {
            if (nick != null) TestSupport.signIn(101, nick);
            PopupWindow p = show();
            p.getContentView().findViewById(R.id.button_text).performClick();
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals((nick == null ? "看图平台:" : nick) + "夏日摄影大赛", send.getStringExtra(Intent.EXTRA_TITLE));
            assertTrue(p.isShowing());
            p.getContentView().findViewById(R.id.close_text).performClick();
            assertFalse(p.isShowing());
        }
    }

    @Test
    public void failedImageLoadToastsAndDismisses() {
        result.data.bgPic = activity.getString(R.string.base_url) + "img/none";
        assertFalse(show().isShowing());
        assertEquals("活动加载失败", ShadowToast.getTextOfLatestToast());
    }
}
