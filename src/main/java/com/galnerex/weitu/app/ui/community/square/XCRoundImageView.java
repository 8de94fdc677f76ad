/*
 * Draws the drawable as a circle whose diameter is the view's shorter side. The bitmap is scaled
 * so that its shorter side fills the circle, centred, and the overflow is cropped. Each onDraw
 * builds a new shader from the current drawable and applies it to one reused paint, then draws a
 * single circle.
 */
package com.galnerex.weitu.app.ui.community.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round image: draws its drawable centre-cropped into a circle.
 */
public class XCRoundImageView extends ImageView {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mMatrix = new Matrix();

	public XCRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth(), height = getHeight();
		// super.onDraw is never called, so in these cases nothing at all is drawn.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		// A drawable that is not bitmap-backed is rendered into a new bitmap on every draw.
		Bitmap bitmap = toBitmap(drawable, width, height);
		float size = Math.min(width, height);
		// Example: a 200x100 view gives size 100. A 400x300 bitmap gives scale max(0.25, 0.333) =
		// 0.333, so it becomes about 133x100 and the height exactly fills the circle.
		float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
		mMatrix.setScale(scale, scale);
		// Centring continues the example: the offset is ((200 - 133) / 2, (100 - 100) / 2) =
		// (33.5, 0).
		mMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		canvas.drawCircle(width / 2f, height / 2f, size / 2f, mPaint);
	}

	private Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size, such as a colour, is rendered at the view's own size.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
