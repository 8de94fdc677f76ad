package com.galnerex.weitu.app.ui.asset;

import android.os.Bundle;
import android.widget.ImageView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One image full screen on black; BlackPic_image_Str is a URL or a file:// path.
 */
public class ImageBlackPicActivity extends MWTBase2Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoneBar();
		setContentView(R.layout.local_black_pic_act);
		ImageView imageView = (ImageView) findViewById(R.id.local_black_pic_image);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("BlackPic_image_Str"), imageView);
	}
}
