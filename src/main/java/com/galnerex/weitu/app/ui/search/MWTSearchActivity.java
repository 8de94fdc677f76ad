/*
 * Lists the ids found for the keyword under a fixed title: first the keyword with the count, then
 * one id per line.
 */
package com.galnerex.weitu.app.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;

/**
 * Search result: the keyword and the ids of the assets found for it.
 */
public class MWTSearchActivity extends MWTBase2Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_info);
		setTitleText("搜索结果");
		// ARG_ASSETIDS must be present. getStringArrayExtra returns null when it is missing, and
		// the length read below would then throw.
		String[] assetIds = getIntent().getStringArrayExtra("ARG_ASSETIDS");
		((TextView) findViewById(R.id.screen_text)).setText(getIntent().getStringExtra("ARG_KEYWORD")
				+ " (" + assetIds.length + ")\n" + TextUtils.join("\n", assetIds));
	}
}
