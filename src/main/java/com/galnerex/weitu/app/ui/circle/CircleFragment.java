package com.galnerex.weitu.app.ui.circle;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.weitu.R;

/**
 * The circle page (first page of the square); its constants name broadcasts and extras of other screens.
 */
public class CircleFragment extends Fragment {
	public static final String FRUSH = "com.galnerex.weitu.app.ui.circle.FRUSH";
	public static final String STARTMESSAGE = "com.galnerex.weitu.app.ui.circle.STARTMESSAGE";
	public static final String CIRCLEFOLLOWED = "com.galnerex.weitu.app.ui.circle.CIRCLEFOLLOWED";
	public static final String CIRCLEUSERID = "com.galnerex.weitu.app.ui.circle.CIRCLEUSERID";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.screen_info, container, false);
		((TextView) view.findViewById(R.id.screen_text)).setText("圈子");
		return view;
	}
}
