package com.galnerex.weitu.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;

/**
 * Detail of one activity, given by its id.
 */
public class Activity_Info extends MWTBase2Activity {
	public static final String ACTIVITY_ID = "com.galnerex.weitu.app.ui.activity.ACTIVITY_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_info);
		setTitleText("活动详情");
		((TextView) findViewById(R.id.screen_text)).setText("活动ID: " + getIntent().getStringExtra(ACTIVITY_ID));
	}
}
