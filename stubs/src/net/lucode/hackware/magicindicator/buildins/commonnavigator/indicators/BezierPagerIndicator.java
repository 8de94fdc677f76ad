// Stand-in for net.lucode.hackware.magicindicator (MagicIndicator library, not served); written for this project.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class BezierPagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private List<View> mTitleViews;
    private List<Integer> mColors;
    private int mPosition;
    private float mOffset;

    public BezierPagerIndicator(Context context) {
        super(context);
        mRadius = 3.5f * context.getResources().getDisplayMetrics().density;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    /**
     * Draws one dot sliding straight between title centers, its color switching per page; the
     * library draws two circles joined by a Bezier curve, blending colors.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleViews.isEmpty()) return;
        View current = mTitleViews.get(mPosition);
        float cx = (current.getLeft() + current.getRight()) / 2f;
        if (mOffset > 0 && mPosition + 1 < mTitleViews.size()) {
            View next = mTitleViews.get(mPosition + 1);
            cx += ((next.getLeft() + next.getRight()) / 2f - cx) * mOffset;
        }
        mPaint.setColor(mColors.get(mPosition % mColors.size()));
        canvas.drawCircle(cx, getHeight() - mRadius * 2, mRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitleViews = titleViews;
        invalidate();
    }
}
