package com.galnerex.weitu.app.ui.circle;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.weitu.R;

/**
 * The friends' dynamics page (second page of the square).
 */
public class FriendCircleFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.screen_info, container, false);
		((TextView) view.findViewById(R.id.screen_text)).setText("动态");
		return view;
	}
}
