package com.galnerex.weitu.app.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;

/**
 * The fans of a user, given by the user id.
 */
public class MWTFollowerActivity extends MWTBase2Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_info);
		setTitleText("粉丝");
		((TextView) findViewById(R.id.screen_text)).setText("用户ID: " + getIntent().getStringExtra("userID"));
	}
}
