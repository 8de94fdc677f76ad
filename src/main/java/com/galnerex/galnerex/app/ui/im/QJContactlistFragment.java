/*
 * Shows friends in a ListView through QJContactActivity's inner ContactGridAdapter, so the
 * fragment must be hosted by that activity. Friends are fetched from UserFriendManager each time
 * the view is created. Each UserFriendData becomes an MWTUserData holding the id, nickname and
 * avatar URL, and the adapter is then told to redraw.
 */
package com.galnerex.galnerex.app.ui.im;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galnerex.weitu.app.model.MWTImageInfo;
import com.galnerex.weitu.app.protocol.MWTUserData;
import com.galnerex.weitu.app.protocol.UserFriendData;
import com.galnerex.weitu.app.protocol.recognitionService.UserFriendManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's friends, in the rows of QJContactActivity's ContactGridAdapter.
 */
public class QJContactlistFragment extends Fragment {

	/**
	 * The adapter is given this list, and onSuccess refills it in place before
	 * notifyDataSetChanged.
	 */
	private List<MWTUserData> contactList = new ArrayList<MWTUserData>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		// The qualified new builds the inner adapter bound to the host activity; in any other
		// activity the cast throws ClassCastException.
		final BaseAdapter adapter = ((QJContactActivity) getActivity()).new ContactGridAdapter(getActivity(), contactList);
		listView.setAdapter(adapter);
		UserFriendManager.getInstall().getUserFriendList(getActivity(), new UserFriendManager.OnUserFriendCallbackListener() {
			@Override
			public void onSuccess(ArrayList<UserFriendData> list) {
				// Cleared first so that a repeated callback replaces rows instead of duplicating
				// them. firstLetter is left unset on the new users.
				contactList.clear();
				for (UserFriendData friend : list) {
					MWTUserData user = new MWTUserData();
					user.userID = friend.userID;
					user.nickname = friend.nickname;
					user.avatarImageInfo = new MWTImageInfo();
					user.avatarImageInfo.url = friend.avatar;
					contactList.add(user);
				}
				adapter.notifyDataSetChanged();
			}

			// A failure leaves the list as it was, which is empty on the first load.
			@Override
			public void onFailure(int what, String reason) {
			}
		});
		return listView;
	}
}
