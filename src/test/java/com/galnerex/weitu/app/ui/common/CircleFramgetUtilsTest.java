/*
 * Checks that an ad item opens MWTContentActivity. The launch intent carries the summary, source
 * page, image URL and source 4, and the launch sets FragmentWetuMe.isAPPOpen. The opened page then
 * shows the summary as its title and loads the source page in its WebView.
 */
package com.galnerex.weitu.app.ui.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.protocol.CircleCommentContentData;
import com.galnerex.weitu.app.ui.found.MWTContentActivity;
import com.galnerex.weitu.app.ui.user.FragmentWetuMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleFramgetUtilsTest {
    @Test
    public void adOpensTheContentPage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CircleCommentContentData ad = new CircleCommentContentData(750, 400);
        ad.summary = "春季新品";
        ad.url = "http://h/img/ad_750x400.png";
        ad.source = new CircleCommentContentData.Source();
        ad.source.sourcePage = "http://h/page/ad";
        // The static flag outlives tests, so it is reset first; that way the later assertion
        // proves startAdActivity set it.
        FragmentWetuMe.isAPPOpen = false;
        CircleFramgetUtils.startAdActivity(activity, ad);
        assertTrue(FragmentWetuMe.isAPPOpen);
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(MWTContentActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("春季新品", i.getStringExtra("content"));
        assertEquals(ad.source.sourcePage, i.getStringExtra("shareUrl"));
        assertEquals(ad.url, i.getStringExtra("imageUrl"));
        assertEquals(4, i.getIntExtra("SOURCE", 0));
        // Builds the content page from the very intent captured above, to check what it does with
        // those extras.
        MWTContentActivity page = Robolectric.buildActivity(MWTContentActivity.class, i).setup().get();
        assertEquals("春季新品", ((TextView) page.findViewById(R.id.mwt_title_text)).getText().toString());
        assertEquals(ad.source.sourcePage, shadowOf((WebView) page.findViewById(R.id.local_content_web)).getLastLoadedUrl());
    }
}
