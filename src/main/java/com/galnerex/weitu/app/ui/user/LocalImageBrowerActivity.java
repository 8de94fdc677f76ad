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
		setContentView(R.layout.screen_info);
		setTitleText("本地相册");
		((TextView) findViewById(R.id.screen_text)).setText("相册类型：" + getIntent().getIntExtra(ImageRecognitionEditActivity.MFROMTYPE, 0)
				+ "\n图片序号：" + getIntent().getIntExtra(ImageRecognitionEditActivity.MIMAGEINDEX, 0));
	}
}
