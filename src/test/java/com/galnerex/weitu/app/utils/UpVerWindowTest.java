package com.galnerex.weitu.app.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.PopupWindow;

import com.galnerex.galnerex.app.service.UpdateService;
import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpVerWindowTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private PopupWindow show(String url) {
        new UpVerWindow(activity, R.layout.upverwindow, url).showmPopWindow();
        PopupWindow p = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p;
    }

    @Test
    public void sureDownloadsTheUpdate() throws Exception {
        TestSupport.startServer();
        String url = activity.getString(R.string.base_url) + "download/weitu.apk";
        PopupWindow p = show(url);
        p.getContentView().findViewById(R.id.tv_sure).performClick();
        assertFalse(p.isShowing());
        Intent i = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(url, i.getStringExtra("url"));
        assertEquals(UpdateService.class.getName(), activity.getPackageManager().resolveService(i, 0).serviceInfo.name);
        Robolectric.buildService(UpdateService.class, i).create().startCommand(0, 1);
        File f = new File(Environment.getExternalStorageDirectory(), "com.galnerex/weitu.apk");
        assertTrue(TestSupport.idleUntil(() -> f.length() > 0));
        assertEquals("PK stand-in update package download/weitu.apk", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
    }

    @Test
    public void closeDismissesWithoutUpdate() {
        PopupWindow p = show("http://127.0.0.1:1/x.apk");
        p.getContentView().findViewById(R.id.tv_close).performClick();
        assertFalse(p.isShowing());
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
    }
}
