/*
 * Checks that sharing through UmengShareUtils starts a system chooser. The chooser wraps an
 * ACTION_SEND intent whose title is the share title and whose text is the content followed by the
 * page link.
 */
package com.galnerex.umengshare;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UmengShareUtilsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * Runs one share and unwraps the chooser, checking the parts common to every share. The image
     * URL passed in is never asserted.
     */
    private Intent share(String content) {
        UmengShareUtils.getInstall(activity).shareContentImageUri("林小溪夏日摄影大赛", content, "http://h/p.png", "http://h/page/promo");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("林小溪夏日摄影大赛", send.getStringExtra(Intent.EXTRA_TITLE));
        return send;
    }

    @Test
    public void sharesTitleContentAndUrl() {
        assertEquals("晒出你的夏天\nhttp://h/page/promo", share("晒出你的夏天").getStringExtra(Intent.EXTRA_TEXT));
        // With null content the text is the page link alone, with no leading newline and no
        // "null".
        assertEquals("http://h/page/promo", share(null).getStringExtra(Intent.EXTRA_TEXT));
    }
}
