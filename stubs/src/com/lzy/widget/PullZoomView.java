// Stand-in for com.lzy.widget.PullZoomView (PullZoomView library, not served); written for this project.
package com.lzy.widget;

import android.content.Context;
import android.widget.ScrollView;

public class PullZoomView extends ScrollView {
    public PullZoomView(Context context) {
        super(context);
    }
}
