package com.galnerex.weitu.app.ui.asset;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Image (asset) detail: the image of IMAGEURL with its id, tag and search keyword.
 */
public class MWTAssetActivity extends MWTBase2Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_info);
		setTitleText("图片详情");
		Intent intent = getIntent();
		ImageLoader.getInstance().displayImage(intent.getStringExtra("IMAGEURL"), (ImageView) findViewById(R.id.screen_image));
		((TextView) findViewById(R.id.screen_text)).setText("ID: " + intent.getStringExtra("ARG_ASSETID")
				+ "\n标签: " + intent.getStringExtra("ImageTag") + "\n搜索: " + intent.getStringExtra("searchKey"));
	}
}
