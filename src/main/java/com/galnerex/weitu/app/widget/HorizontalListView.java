/*
 * AdapterView that lays adapter items out left to right and keeps views only for items that
 * overlap the visible width. Touches go to a GestureDetector that moves the target offset mNextX,
 * directly on drag and through a Scroller on fling, then requests layout. onLayout shifts the row,
 * moves children that left the screen into the recycle queue, adds children at both ends and
 * positions them. Any adapter change resets all scroll state through the registered observer.
 */
package com.galnerex.weitu.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * List laid out left to right; drag and fling scroll it. Only the visible items are views, the
 * others are recycled.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * mLeftIndex is the adapter position just left of the first child (-1 when there is none), and
	 * mRightIndex the position just right of the last child. The children therefore cover
	 * mLeftIndex+1 to mRightIndex-1.
	 */
	private int mLeftIndex = -1;
	private int mRightIndex = 0;
	/**
	 * mCurrentX is the offset already laid out and mNextX the requested one; onLayout moves the
	 * children by their difference.
	 */
	private int mCurrentX;
	private int mNextX;
	/**
	 * Unknown, MAX_VALUE, until the last item has been added. It then becomes the largest offset,
	 * the one at which the last item's right edge meets the view's right edge.
	 */
	private int mMaxX = Integer.MAX_VALUE;
	/**
	 * X position of the first child relative to the view's left edge; it goes negative as the row
	 * scrolls left.
	 */
	private int mDisplayOffset;
	/**
	 * True once a drag has scrolled in the current gesture; onInterceptTouchEvent returns it so
	 * children stop receiving that gesture.
	 */
	private boolean mScrolling;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	/**
	 * Removed children, handed back to the adapter as convertView for any position.
	 */
	private final LinkedList<View> mRecycled = new LinkedList<View>();

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	/**
	 * Posted after a layout so that layout repeats on each frame while a fling runs.
	 */
	private final Runnable mRequestLayout = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch down stops any running fling. Returning true lets the detector go on to
				// report scroll and fling.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The first drag that is more horizontal than vertical asks the parent not to
				// intercept the rest of the gesture.
				if (!mScrolling && Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				mScrolling = true;
				// distanceX is positive when the finger moves left, which raises the offset and
				// moves content left.
				mNextX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because content moves opposite to the offset, and the
				// fling is limited to 0..mMaxX.
				mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				requestLayout();
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Queued views came from the old adapter, so they are dropped.
		mRecycled.clear();
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void reset() {
		// Current children go into the recycle queue before removal. Indices and offsets return to
		// their start values and any fling stops.
		for (int i = 0; i < getChildCount(); i++) {
			mRecycled.offer(getChildAt(i));
		}
		removeAllViewsInLayout();
		mLeftIndex = -1;
		mRightIndex = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		mDisplayOffset = 0;
		mScroller.forceFinished(true);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// When the height is not fixed, the first item is measured with unspecified height, and
		// the height is its height plus padding, capped by AT_MOST. An 80px item with 10px padding
		// on each side under AT_MOST 90 gives min(100, 90) = 90. The probe view then goes back
		// into the queue.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null
				&& mAdapter.getCount() > 0) {
			View child = mAdapter.getView(0, mRecycled.poll(), this);
			measureItem(child, MeasureSpec.UNSPECIFIED, 0);
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			mRecycled.offer(child);
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	private void measureItem(View child, int heightMode, int height) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		// A positive layout width or height is used exactly. Otherwise the width is unspecified
		// and the height uses the given mode and size.
		int widthSpec = lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(height, heightMode);
		child.measure(widthSpec, heightSpec);
	}

	private View addItem(int position, int index) {
		View child = mAdapter.getView(position, mRecycled.poll(), this);
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			// Items without layout params wrap their width and fill the height.
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, lp, true);
		// Limits the item to the inner height, between the paddings, at most.
		measureItem(child, MeasureSpec.AT_MOST, getHeight() - getPaddingTop() - getPaddingBottom());
		return child;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		// During a fling, the scroller's current position becomes the target.
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		// Clamps the target to 0..mMaxX and stops a fling that reaches either edge.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}
		// With mCurrentX 100 and mNextX 130, dx is -30 and every child moves 30px left.
		int dx = mCurrentX - mNextX;
		int width = getWidth();

		View child = getChildAt(0);
		// Each left child whose right edge would be at or past 0 after the shift is removed. Its
		// width is added to mDisplayOffset so the next child keeps its place, and mLeftIndex
		// advances.
		while (child != null && child.getRight() + dx <= 0) {
			mDisplayOffset += child.getMeasuredWidth();
			mRecycled.offer(child);
			removeViewInLayout(child);
			mLeftIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// Likewise, right children whose left edge would be at or past the width are removed, and
		// mRightIndex steps back.
		while (child != null && child.getLeft() + dx >= width) {
			mRecycled.offer(child);
			removeViewInLayout(child);
			mRightIndex--;
			child = getChildAt(getChildCount() - 1);
		}

		int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : mDisplayOffset;
		// Adds items on the right until the shifted edge reaches the width or the adapter runs
		// out. When the last item is added, mMaxX is fixed: mCurrentX 0, edge 1500 and width 1080
		// give 420. A row shorter than the view gives 0, so it cannot scroll.
		while (edge + dx < width && mRightIndex < mAdapter.getCount()) {
			edge += addItem(mRightIndex, -1).getMeasuredWidth();
			if (mRightIndex == mAdapter.getCount() - 1) {
				mMaxX = Math.max(0, mCurrentX + edge - width);
			}
			mRightIndex++;
		}
		edge = getChildCount() > 0 ? getChildAt(0).getLeft() : mDisplayOffset;
		// Adds items on the left while there is space. Each one moves mDisplayOffset left by its
		// width, so it lands before the old first child.
		while (edge + dx > 0 && mLeftIndex >= 0) {
			int w = addItem(mLeftIndex, 0).getMeasuredWidth();
			edge -= w;
			mDisplayOffset -= w;
			mLeftIndex--;
		}

		// Applies the shift, then places the children side by side from mDisplayOffset below the
		// top padding.
		mDisplayOffset += dx;
		int childLeft = mDisplayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			child.layout(childLeft, getPaddingTop(), childLeft + childWidth, getPaddingTop() + child.getMeasuredHeight());
			childLeft += childWidth;
		}
		mCurrentX = mNextX;
		// Keeps laying out on later frames while a fling is still running.
		if (!mScroller.isFinished() || mNextX > mMaxX) {
			post(mRequestLayout);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Each gesture starts with mScrolling false, so children receive touches until a drag
			// begins.
			mScrolling = false;
		}
		boolean handled = super.dispatchTouchEvent(ev);
		// Children see the event first and the gesture detector sees it too. The event counts as
		// handled if either one consumes it.
		return mGesture.onTouchEvent(ev) || handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mScrolling;
	}
}
