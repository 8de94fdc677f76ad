package com.galnerex.weitu.app.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;

/**
 * Local album browser, reopened by ImageRecognitionEditActivity: shows the album type and image
 * index it is handed.
 */
public class LocalImageBrowerActivity extends MWTBase2Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_image_brower_act);
		setTitleText(getResources().getString(R.string.local_image_brower_title));
		int fromType = getIntent().getIntExtra(ImageRecognitionEditActivity.MFROMTYPE, 0);
		int imageIndex = getIntent().getIntExtra(ImageRecognitionEditActivity.MIMAGEINDEX, 0);
		TextView infoText = (TextView) findViewById(R.id.local_brower_info);
		infoText.setText(getResources().getString(R.string.local_image_brower_info, fromType, imageIndex));
	}
}
