/*
 * Shows each bitmap in the shared Bimp.tempSelectBitmap list as its own ImageView added in order
 * to the screen_box layout, so that list has to be filled before this screen starts.
 */
package com.galnerex.weitu.app.ui.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;
import com.galnerex.weitu.app.ui.photo.Bimp;
import com.galnerex.weitu.app.ui.photo.ImageItem;

/**
 * Publishing photos: shows the photos selected in Bimp.tempSelectBitmap.
 */
public class UpLoadPictureActivity extends MWTBase2Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_info);
		setTitleText("上传图片");
		LinearLayout box = (LinearLayout) findViewById(R.id.screen_box);
		// An empty list leaves the box empty. setAdjustViewBounds lets each view resize to its
		// bitmap's aspect ratio.
		for (ImageItem item : Bimp.tempSelectBitmap) {
			ImageView imageView = new ImageView(this);
			imageView.setAdjustViewBounds(true);
			imageView.setImageBitmap(item.getBitmap());
			box.addView(imageView);
		}
	}
}
