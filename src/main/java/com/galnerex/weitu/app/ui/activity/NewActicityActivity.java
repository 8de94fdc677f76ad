package com.galnerex.weitu.app.ui.activity;

import android.os.Bundle;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;

/**
 * List of activities; opened without extras.
 */
public class NewActicityActivity extends MWTBase2Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_info);
		setTitleText("活动");
	}
}
