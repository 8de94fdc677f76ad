/*
 * Search input screen. The search button passes the typed keyword to QJAPiSearchManager.
 */
package com.galnerex.weitu.app.ui.search;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;
import com.galnerex.weitu.app.ui.qjSearch.QJAPiSearchManager;

/**
 * Search input: the keyword typed here is searched and its result screen opened.
 */
public class SerachActivity extends MWTBase2Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_search);
		setTitleText("搜索");
		final EditText keyword = (EditText) findViewById(R.id.screen_keyword);
		findViewById(R.id.screen_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyword is trimmed, but an empty keyword is still passed on, since nothing
				// here checks it.
				QJAPiSearchManager.getInstall().start_Activity_Search(mContext, keyword.getText().toString().trim());
			}
		});
	}
}
