package com.galnerex.weitu.app.ui.photo;

import android.graphics.Bitmap;

/**
 * One selected photo: its file path and a down-sampled bitmap.
 */
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
