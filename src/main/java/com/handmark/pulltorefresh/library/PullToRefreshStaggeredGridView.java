/*
 * Adapts the pull-to-refresh adapter-view base to a StaggeredGridView. The base class asks this
 * subclass for the scroll direction and for the inner view it wraps, and this class answers with
 * vertical and a newly built grid.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.etsy.android.grid.StaggeredGridView;

/**
 * Pull-to-refresh around the etsy staggered grid: pull down to reload, pull up for the next page.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshAdapterViewBase<StaggeredGridView> {

    public PullToRefreshStaggeredGridView(Context context) {
        super(context);
    }

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected final StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
        StaggeredGridView gv = new StaggeredGridView(context, attrs);
        // The platform saves and restores a view's state only when the view has an id, so the
        // wrapped grid gets a fixed one.
        gv.setId(R.id.gridview);
        return gv;
    }
}
