/*
 * Shows the userID and type extras under a fixed title in the shared screen_info layout.
 */
package com.galnerex.weitu.app.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;

/**
 * A user's image stream of one type (4: liked images).
 */
public class MWTImageFlowActivity extends MWTBase2Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_info);
		setTitleText("图片");
		((TextView) findViewById(R.id.screen_text)).setText("用户ID: " + getIntent().getIntExtra("userID", 0)
				+ "\n类型: " + getIntent().getIntExtra("type", 0));
	}
}
