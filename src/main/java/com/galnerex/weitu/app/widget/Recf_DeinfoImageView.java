package com.galnerex.weitu.app.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageView whose height is its width times the height ratio (when the ratio is set).
 */
public class Recf_DeinfoImageView extends ImageView {
	private double mHeightRatio;

	public Recf_DeinfoImageView(Context context) {
		super(context);
	}

	public void setHeightRatio(double ratio) {
		if (ratio != mHeightRatio) {
			mHeightRatio = ratio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mHeightRatio > 0.0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(width, (int) (width * mHeightRatio));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
