/*
 * A ViewPager that turns pages by itself. A main-looper handler handles a message by moving one
 * page, then posts the same message again after interval ms. This chain starts in startAutoScroll,
 * stops on detach and restarts on re-attach once it has been started. In the constructor,
 * reflection swaps ViewPager's private scroller for a DurationScroller, which multiplies every
 * page-scroll duration by a factor.
 */
package com.galnerex.weitu.app.ui.found;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Banner pager that moves to the next page every interval; the page scroll takes the usual
 * duration times the duration factor.
 */
public class MWTAutoSlidingPagerView extends ViewPager {
    private static final int SCROLL_WHAT = 0;
    /**
     * Milliseconds between pages. A new value applies from the next message onward; the message
     * already pending keeps its old delay.
     */
    private long interval = 3000;
    private boolean isAutoScroll;
    private DurationScroller scroller;
    /**
     * Each handled message schedules the next one, so one chain runs until removeMessages clears
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            scrollOnce();
            sendEmptyMessageDelayed(SCROLL_WHAT, interval);
        }
    };

    public MWTAutoSlidingPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScroller();
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setScrollDurationFactor(double factor) {
        // Applies to the next page scroll, because DurationScroller reads factor each time a
        // scroll starts.
        scroller.factor = factor;
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // Clearing the pending message first stops repeated calls from running two chains at once,
        // which would double the page rate.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
    }

    private void scrollOnce() {
        int next = getCurrentItem() + 1;
        // Example: with 4 pages on item 3, next is 4, which is not below 4, so the pager goes back
        // to item 0. An adapter must be set before the first message fires.
        setCurrentItem(next < getAdapter().getCount() ? next : 0, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isAutoScroll is never reset, so once auto scroll has started it resumes after every
        // re-attach.
        if (isAutoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain while the pager is detached, so no page moves happen off screen.
        handler.removeMessages(SCROLL_WHAT);
        super.onDetachedFromWindow();
    }

    private void setViewPagerScroller() {
        try {
            // This relies on the private field names in ViewPager. If either is missing, the
            // exception is caught and the default scroller stays in place.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // Reusing ViewPager's own interpolator means only the duration changes, not the
            // easing.
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class DurationScroller extends Scroller {
        double factor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: a 600 ms scroll with factor 2.5 takes 1500 ms. The int cast truncates any
            // fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
