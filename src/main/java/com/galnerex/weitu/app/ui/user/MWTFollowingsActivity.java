package com.galnerex.weitu.app.ui.user;

import android.os.Bundle;
import android.widget.ListView;

import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.model.MyFollow;
import com.galnerex.weitu.app.model.UserFollow;
import com.galnerex.weitu.app.protocol.FollowModel;
import com.galnerex.weitu.app.protocol.recognitionService.HttpUserManager;
import com.galnerex.weitu.app.protocol.recognitionService.MWTHttp;
import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;

import java.util.ArrayList;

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
		int userId = Integer.parseInt(getIntent().getStringExtra("userID"));
		final boolean isFollowing = userId == MWTUserManager.getInstance().getmCurrentUserId();
		final FollowAdapter adapter = new FollowAdapter(this, isFollowing);
		listView.setAdapter(adapter);
		HttpUserManager.getInstall(this).getFollowInfo(userId, 1, 200, new NetRequestParams.OnResultListener() {
			@Override
			public void onGetResult(Object result, int iError) {
				UserFollow follows = iError == NetRequestParams.NETSUCCESS ? MWTHttp.parse((String) result, UserFollow.class) : null;
				ArrayList<FollowModel> rows = new ArrayList<FollowModel>();
				if (follows != null && follows.success && follows.data != null) {
					for (MyFollow follow : follows.data) {
						FollowModel row = new FollowModel();
						row.userId = follow.followId;
						row.nickName = follow.nickName;
						row.userUrl = follow.followUrl;
						rows.add(row);
					}
				}
				MWTFollowerActivity.show(mContext, adapter, rows, isFollowing);
			}
		});
	}
}
