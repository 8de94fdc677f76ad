/*
 * Fans screen for the user in the userID extra. onCreate requests that user's fans, rows turns the
 * answer into FollowModel rows, and show labels and sorts them. If someone is signed in, show
 * makes a second request for the signed-in user's own fans or follows to set meFollowed, and only
 * then fills the adapter. MWTFollowingsActivity also calls show and rows.
 */
package com.galnerex.weitu.app.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.easemob.util.HanziToPinyin;
import com.galnerex.weitu.app.model.FansInfo;
import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.model.MyFollow;
import com.galnerex.weitu.app.model.UserFans;
import com.galnerex.weitu.app.model.UserFollow;
import com.galnerex.weitu.app.protocol.FollowModel;
import com.galnerex.weitu.app.protocol.recognitionService.HttpUserManager;
import com.galnerex.weitu.app.protocol.recognitionService.MWTHttp;
import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * The fans of a user, given by the user id, as a FollowAdapter list.
 */
public class MWTFollowerActivity extends MWTBase2Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		setContentView(listView);
		setTitleText("粉丝");
		final FollowAdapter adapter = new FollowAdapter(this, false);
		listView.setAdapter(adapter);
		// userID arrives as a string extra and is parsed here. A missing or non-numeric value
		// makes parseInt throw.
		HttpUserManager.getInstall(this).getFollowerInfo(Integer.parseInt(getIntent().getStringExtra("userID")), 1, 200,
				new NetRequestParams.OnResultListener() {
					@Override
					public void onGetResult(Object result, int iError) {
						// byFans is false, so each fan is checked against the users the signed-in
						// user follows.
						show(mContext, adapter, rows(result, iError, true), false);
					}
				});
	}

	/**
	 * Gives each row its letter header, sorts the rows by it and hands them to the adapter.
	 * meFollowed is whether the row's user is among the signed-in user's fans (byFans) or among
	 * the users the signed-in user follows; signed out it stays false.
	 */
	static void show(Context context, final FollowAdapter adapter, final ArrayList<FollowModel> rows, final boolean byFans) {
		for (FollowModel row : rows) {
			// The header stays "#" for an empty nickname, a nickname that starts with a digit, or
			// one whose first character does not give a letter from A to Z.
			row.headerName = "#";
			if (!TextUtils.isEmpty(row.nickName) && !Character.isDigit(row.nickName.charAt(0))) {
				// Only the first character is converted. Example: if its first token's target
				// begins with "w", the header is "W".
				ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(row.nickName.substring(0, 1));
				String letter = tokens.isEmpty() ? "#" : tokens.get(0).target.substring(0, 1).toUpperCase();
				if (letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z') {
					row.headerName = letter;
				}
			}
		}
		// String order puts "#" (code 35) before "A" (65). Collections.sort is stable, so rows
		// with the same header keep the server's order.
		Collections.sort(rows, new Comparator<FollowModel>() {
			public int compare(FollowModel objL, FollowModel objR) {
				return objL.headerName.compareTo(objR.headerName);
			}
		});
		int me = MWTUserManager.getInstance().getmCurrentUserId();
		// -1 means no one is signed in. The sorted rows go straight to the adapter with meFollowed
		// left false.
		if (me == -1) {
			adapter.setmFollowModels(rows);
			return;
		}
		NetRequestParams.OnResultListener mine = new NetRequestParams.OnResultListener() {
			@Override
			public void onGetResult(Object result, int iError) {
				Set<Integer> ids = new HashSet<Integer>();
				// If the second request fails, rows returns an empty list, so every meFollowed
				// becomes false, but the list is still shown.
				for (FollowModel mine : rows(result, iError, byFans)) {
					ids.add(mine.userId);
				}
				for (FollowModel row : rows) {
					row.meFollowed = ids.contains(row.userId);
				}
				// When someone is signed in, the list appears only after both requests have
				// answered.
				adapter.setmFollowModels(rows);
			}
		};
		if (byFans) {
			HttpUserManager.getInstall(context).getFollowerInfo(me, 1, 200, mine);
		} else {
			HttpUserManager.getInstall(context).getFollowInfo(me, 1, 200, mine);
		}
	}

	/**
	 * The rows of a fans answer (fans) or a follows answer; none when the request or the answer
	 * failed.
	 */
	static ArrayList<FollowModel> rows(Object result, int iError, boolean fans) {
		ArrayList<FollowModel> rows = new ArrayList<FollowModel>();
		// When the request fails, json is null. Whatever parse returns then, rows stays empty
		// unless the answer is a success with data.
		String json = iError == NetRequestParams.NETSUCCESS ? (String) result : null;
		if (fans) {
			UserFans answer = MWTHttp.parse(json, UserFans.class);
			// A fans answer nests its list under data.list, while a follows answer uses data
			// itself as the list.
			if (answer != null && answer.success && answer.data != null && answer.data.list != null) {
				for (FansInfo fan : answer.data.list) {
					rows.add(row(fan.userId, fan.nickName, fan.userUrl));
				}
			}
		} else {
			UserFollow answer = MWTHttp.parse(json, UserFollow.class);
			if (answer != null && answer.success && answer.data != null) {
				for (MyFollow follow : answer.data) {
					// In follow rows, followId and followUrl become the row's user id and picture.
					rows.add(row(follow.followId, follow.nickName, follow.followUrl));
				}
			}
		}
		return rows;
	}

	private static FollowModel row(int userId, String nickName, String userUrl) {
		FollowModel row = new FollowModel();
		row.userId = userId;
		row.nickName = nickName;
		row.userUrl = userUrl;
		return row;
	}
}
