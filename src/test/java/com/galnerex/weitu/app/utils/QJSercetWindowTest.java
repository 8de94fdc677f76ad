package com.galnerex.weitu.app.utils;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeNoException;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.galnerex.weitu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class QJSercetWindowTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final QJSercetWindow window = new QJSercetWindow(activity, R.layout.qjsercetwindow, activity);
    private final PopupWindow popup = window.getmPopupwindow();

    @Test
    public void showsTheLicenceAndOkDismisses() throws Exception {
        window.showmPopWindow();
        assertTrue(popup.isShowing());
        WebView web = popup.getContentView().findViewById(R.id.qj_sercet_Webview);
        assertEquals("file:///android_asset/license.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(activity.getAssets().open("license.html").available() > 0);
        popup.getContentView().findViewById(R.id.tv_ok).performClick();
        assertFalse(popup.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelStoresTheFlagFinishesAndExits() {
        window.showmPopWindow();
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        try {
            System.setSecurityManager(noExit);
        } catch (UnsupportedOperationException e) {
            assumeNoException("JDK without SecurityManager: cancel ends the JVM", e);
        }
        try {
            popup.getContentView().findViewById(R.id.tv_cancle).performClick();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(activity.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", false));
        assertFalse(popup.isShowing());
        assertTrue(activity.isFinishing());
    }
}
