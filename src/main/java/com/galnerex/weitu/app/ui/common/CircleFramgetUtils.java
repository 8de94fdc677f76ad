/*
 * Opens MWTContentActivity for one circle item and passes its data as intent extras. The summary
 * fills both content and caption, the source page fills both contentUrl and shareUrl, and url
 * becomes imageUrl.
 */
package com.galnerex.weitu.app.ui.common;

import android.content.Context;
import android.content.Intent;

import com.galnerex.weitu.app.protocol.CircleCommentContentData;
import com.galnerex.weitu.app.ui.found.MWTContentActivity;
import com.galnerex.weitu.app.ui.user.FragmentWetuMe;

public class CircleFramgetUtils {


    public   static void startAdActivity(Context context, CircleCommentContentData data) {
        FragmentWetuMe.isAPPOpen = true;
        Intent intent = new Intent();
        intent.setClass(context, MWTContentActivity.class);
        intent.putExtra("content", data.summary);
        // data.source is read without a check, so both data and data.source must be non-null here.
        intent.putExtra("contentUrl", data.source.sourcePage);
        intent.putExtra("shareUrl", data.source.sourcePage);
        intent.putExtra("SOURCE", 4);
        intent.putExtra("imageUrl", data.url);
        intent.putExtra("caption", data.summary);
        context.startActivity(intent);
    }

}
