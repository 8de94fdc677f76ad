package com.galnerex.weitu.app.ui.user;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.utils.SystemUtils;

/**
 * Search bar header: a text area (icon and hint) and, on the found pages, a search-by-picture
 * button. Taps on the text area go to the container the bar is added to.
 */
public class CommonSearchView extends LinearLayout {
	private LinearLayout searchBox;
	private ImageView searchIcon;
	private TextView searchText;
	private RelativeLayout picSearchLayout;
	private RelativeLayout picSerach;

	public CommonSearchView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		inflate(context, R.layout.mwt_common_search, this);
		searchBox = (LinearLayout) findViewById(R.id.mwt_search_box);
		searchIcon = (ImageView) findViewById(R.id.mwt_search_icon);
		searchText = (TextView) findViewById(R.id.mwt_search_text);
		picSearchLayout = (RelativeLayout) findViewById(R.id.mwt_pic_search);
	}

	/**
	 * Full width, 36dp high, with a 10dp margin.
	 */
	public void setChatLP(Context context) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				SystemUtils.dip2px(context, 36));
		int margin = SystemUtils.dip2px(context, 10);
		lp.setMargins(margin, margin / 2, margin, margin / 2);
		setLayoutParams(lp);
	}

	public void setFoundBK() {
		searchBox.setBackgroundResource(R.drawable.mwt_search_bg);
	}

	public void SetText(String text) {
		searchText.setText(text);
	}

	public void showShow() {
		searchIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * The found pages' bar: shows the search-by-picture button.
	 */
	public void setfoundSerach() {
		picSearchLayout.setVisibility(View.VISIBLE);
		picSerach = picSearchLayout;
	}

	/**
	 * The search-by-picture button, or null when setfoundSerach was not called.
	 */
	public RelativeLayout getPicSerach() {
		return picSerach;
	}
}
