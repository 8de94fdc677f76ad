/*
 * Shows the users that the userID user follows. It fetches that list, builds rows with
 * MWTFollowerActivity.rows and passes them to MWTFollowerActivity.show.
 */
package com.galnerex.weitu.app.ui.user;

import android.os.Bundle;
import android.widget.ListView;

import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.protocol.recognitionService.HttpUserManager;
import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;

/**
 * The users a user follows, given by the user id, as a FollowAdapter list. Only the signed-in
 * user's own list cancels in place.
 */
public class MWTFollowingsActivity extends MWTBase2Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		setContentView(listView);
		setTitleText("关注");
		// A missing or non-numeric userID makes parseInt throw.
		int userId = Integer.parseInt(getIntent().getStringExtra("userID"));
		// This is true only when the list is the signed-in user's own. It is FollowAdapter's flag,
		// and it also becomes show's byFans, so the own list is checked against the user's fans
		// and any other list against the user's follows.
		final boolean isFollowing = userId == MWTUserManager.getInstance().getmCurrentUserId();
		final FollowAdapter adapter = new FollowAdapter(this, isFollowing);
		listView.setAdapter(adapter);
		HttpUserManager.getInstall(this).getFollowInfo(userId, 1, 200, new NetRequestParams.OnResultListener() {
			@Override
			public void onGetResult(Object result, int iError) {
				MWTFollowerActivity.show(mContext, adapter, MWTFollowerActivity.rows(result, iError, false), isFollowing);
			}
		});
	}
}
