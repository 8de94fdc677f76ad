/*
 * Builds a combined, de-duplicated friend list for the current user from two server lists (fans
 * and followed users), and also fetches the followed list on its own. getUserFriendList starts
 * both fetches; each fetch records its outcome in a flag and, on success, in a list field, then
 * completes through upDataUserFriendInfo. That method reports to the caller once both completions
 * for the current listener have arrived. Every caller shares one instance, so the lists, flags,
 * count and current listener are shared state. A response code is handed to ResetTicketService,
 * which can run a fetch again with the same callback.
 */
package com.galnerex.weitu.app.protocol.recognitionService;

import android.content.Context;

import com.google.gson.Gson;
import com.galnerex.weitu.app.common.MWTCallback;
import com.galnerex.weitu.app.model.FansInfo;
import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.model.MyFollow;
import com.galnerex.weitu.app.model.UserFans;
import com.galnerex.weitu.app.model.UserFollow;
import com.galnerex.weitu.app.protocol.MWTError;
import com.galnerex.weitu.app.protocol.UserFriendData;
import com.galnerex.weitu.app.protocol.service.ResetTicketService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserFriendManager {

	private static final String TAG = "UserFriendManager";
	protected Context mContext;
	private static UserFriendManager userFriendManager = null;

	private Map<String, UserFriendData> userFriendMapDatas;
	private ArrayList<UserFriendData> userFriendDatas;

	private UserFriendManager() {
		userFriendMapDatas = new HashMap<String, UserFriendData>();
		userFriendDatas = new ArrayList<UserFriendData>();
	}

	public interface OnUserFriendCallbackListener {
		public void onSuccess(ArrayList<UserFriendData> mfriendAndFollowinfo);

		public void onFailure(int what, String reason);

	}

	/**
	 * Creates the single instance on first use and returns that same object on every later call.
	 */
	public static UserFriendManager getInstall() {
		if (null == userFriendManager) {
			userFriendManager = new UserFriendManager();
		}
		return userFriendManager;
	}

	/**
	 * Starts the fans fetch and then the followed fetch without waiting; the success and failure
	 * paths of both lead to upDataUserFriendInfo, so the result comes from the flags, not from
	 * which listener method ran.
	 */
	public void getUserFriendList(Context mContext,
			final OnUserFriendCallbackListener onCallback) {
		// Reset here, under the same lock as upDataUserFriendInfo, so the two completions of this
		// call are counted from zero; completions of an earlier call still pending no longer count.
		synchronized (this) { count = 0; current = onCallback; }
		getcFollowerInfo(mContext, new OnAsyncHttpResultListener() {

			@Override
			public void onSuccess(String result) {
				upDataUserFriendInfo(onCallback);
			}

			@Override
			public void onFailure(int what, String reason) {
				upDataUserFriendInfo(onCallback);
			}

			@Override
			public void onCache(int what, String result) {
				
			}

		});
		getcFollowInfo(mContext, new OnAsyncHttpResultListener() {

			@Override
			public void onSuccess(String result) {
				upDataUserFriendInfo(onCallback);
			}

			@Override
			public void onFailure(int what, String reason) {
				upDataUserFriendInfo(onCallback);
			}

			@Override
			public void onCache(int what, String result) {
			}
		});
	}

	/**
	 * The last successfully parsed lists; a failed fetch leaves its list as it was, and its false
	 * flag keeps it from being used.
	 */
	private ArrayList<FansInfo> fansInfos ;
	private ArrayList<MyFollow> follows;
	/**
	 * Each fetch sets its own flag on every outcome, to true only when a parsed response has
	 * success set, which is also when it replaces its list.
	 */
	private boolean follower = false, follow = false;
	/**
	 * Number of counted completions for the listener held in current; getUserFriendList resets
	 * both together.
	 */
	private int count = 0;
	private OnUserFriendCallbackListener current;

	/**
	 * Runs once per finished fetch and is synchronized so the two completions do not interleave on
	 * count and the shared list. A fetch of a call that a newer getUserFriendList call replaced is
	 * not counted. At count 2 it calls onFailure unless both the follower and follow flags are true.
	 */
	private synchronized void upDataUserFriendInfo(
			OnUserFriendCallbackListener onCallback) {
		// This is a reference comparison, so a completion is counted whenever its listener object
		// is the one most recently passed in, even if an earlier call used that same object.
		if (onCallback != current) return;
		count++;
		// The list is cleared on every counted completion, including the first, and onSuccess
		// receives this field itself, not a copy.
		userFriendDatas.clear();
		if (count >= 2 && (!follower || !follow)) {
			onCallback.onFailure(-1, "没有获取到数据");
		} else if (count >= 2 && follower && follow) {
			// Fans go in before followed users, so when one user is in both lists the fan entry is
			// the one the de-duplication keeps. The + "" turns each value into a String, and a
			// null reference becomes the text "null".
			if (null != fansInfos) {
				for (int i = 0; i < fansInfos.size(); i++) {
					UserFriendData mUserFriendData = new UserFriendData();
					mUserFriendData.userID = fansInfos.get(i).userId + "";
					mUserFriendData.avatar = fansInfos.get(i).userUrl;
					mUserFriendData.nickname = fansInfos.get(i).nickName + "";
					userFriendDatas.add(mUserFriendData);
				}
			}
			if (null != follows) {
				for (int i = 0; i < follows.size(); i++) {
					UserFriendData mUserFriendData = new UserFriendData();
					mUserFriendData.userID = follows.get(i).followId + "";
					mUserFriendData.avatar = follows.get(i).followUrl;
					mUserFriendData.nickname = follows.get(i).nickName + "";
					userFriendDatas.add(mUserFriendData);
				}
			}
			// Keeps the first entry for each userID. j runs down from the end, so a removal never
			// shifts an index still to be checked; for IDs [5,7,5,5], i=0 removes index 3 and then
			// index 2, leaving [5,7].
			for (int i = 0; i < userFriendDatas.size() - 1; i++) {
				for (int j = userFriendDatas.size() - 1; j > i; j--) {
					if (userFriendDatas.get(j).userID
							.equals(userFriendDatas.get(i).userID)) {
						userFriendDatas.remove(j);
					}
				}
			}

			onCallback.onSuccess(userFriendDatas);
		}

	}

	/**
	 * Every outcome calls onCallback.onSuccess, including network and parse errors, so the pair
	 * count in upDataUserFriendInfo still advances; the follower flag carries the real outcome.
	 */
	protected void getcFollowerInfo(final Context mContext,
			final OnAsyncHttpResultListener onCallback) {
		HttpUserManager httpfollowerrequest = HttpUserManager
				.getInstall(mContext);
		int mCurrentUserId = MWTUserManager.getInstance().getmCurrentUserId();
		// A current user id of -1 means no request is sent, and the fans side is marked as failed
		// at once.
		if (-1 == mCurrentUserId) {
			follower = false;
			onCallback.onSuccess("");
			return;
		}
		httpfollowerrequest.getFollowerInfo(mCurrentUserId, 1, 200,
				new NetRequestParams.OnResultListener() {
					@Override
					public void onGetResult(Object result, int iError) {
						// Only NETSUCCESS counts as a delivered response here; any other value takes the
						// network-error branch.
						if (iError == NetRequestParams.NETSUCCESS) {

							try {
								// A result that is not a String throws here, and the catch below
								// treats it like a parse error.
								String jsonDAta = (String) result;
								UserFans follower_userinfos = new Gson()
										.fromJson(jsonDAta, UserFans.class);
								// Gson returns null for a null or empty body, and that case ends
								// up here.
								if (follower_userinfos == null) {
									// 粉丝信息解析有问题
									UserFriendManager.this.follower = false;
									onCallback.onSuccess(jsonDAta);
								} else {
									// The response code is passed to ResetTicketService. If that
									// reports success, the whole fetch is repeated with the same
									// callback, and only the repeat reports; a failed renewal
									// reports here.
									ResetTicketService.getInstall(mContext)
											.getResetTicket(
													follower_userinfos.code,
													new MWTCallback() {

														@Override
														public void success() {
															getcFollowerInfo(
																	mContext,
																	onCallback);
														}

														@Override
														public void failure(
																MWTError error) {
															if (follower_userinfos.code == ResetTicketService.TICKET_EXPIRED) {
																UserFriendManager.this.follower = false;
																onCallback.onSuccess("");
															}
														}
													});
									// Any other code goes on to the success check below at once,
									// without waiting for getResetTicket to call back.
									if (follower_userinfos.code == ResetTicketService.TICKET_EXPIRED) return;
									if (follower_userinfos != null) {
										if (follower_userinfos.success) {
											// If data is null, this dereference throws, and the
											// catch marks the fans side as failed.
											UserFriendManager.this.fansInfos = follower_userinfos.data.list;
											UserFriendManager.this.follower = true;
											onCallback.onSuccess(jsonDAta);
										} else {
											UserFriendManager.this.follower = false;
											onCallback.onSuccess(jsonDAta);
										}
									} else {
										// 解析数据为空
										UserFriendManager.this.follower = false;
										onCallback.onSuccess(jsonDAta);
									}
								}
							} catch (Exception e) {
								UserFriendManager.this.follower = false;
								onCallback.onSuccess("");
							}

						} else {
							// 网络错误
							UserFriendManager.this.follower = false;
							onCallback.onSuccess("");
						}
					}
				});
	}

	/**
	 * Follows the same steps as getcFollowerInfo for the followed list, except that the response's
	 * data is itself the list, with no list field inside it.
	 */
	protected void getcFollowInfo(final Context mContext,
			final OnAsyncHttpResultListener onCallback) {
		HttpUserManager httpfollowerrequest = HttpUserManager
				.getInstall(mContext);
		int mCurrentUserId = MWTUserManager.getInstance().getmCurrentUserId();
		if (-1 == mCurrentUserId) {
			follow = false;
			onCallback.onSuccess("");
			return;
		}
		httpfollowerrequest.getFollowInfo(mCurrentUserId, 1, 200,
				new NetRequestParams.OnResultListener() {
					@Override
					public void onGetResult(Object result, int iError) {
						if (iError == NetRequestParams.NETSUCCESS) {
							try {
								String jsonDAta = (String) result;
								UserFollow follow_userinfos = new Gson()
										.fromJson(jsonDAta, UserFollow.class);
								if (follow_userinfos == null) {
									UserFriendManager.this.follow = false;
									onCallback.onSuccess(jsonDAta);
								} else {
									ResetTicketService.getInstall(mContext)
											.getResetTicket(
													follow_userinfos.code,
													new MWTCallback() {

														@Override
														public void success() {
															getcFollowInfo(
																	mContext,
																	onCallback);
														}

														@Override
														public void failure(
																MWTError error) {
															if (follow_userinfos.code == ResetTicketService.TICKET_EXPIRED) {
																UserFriendManager.this.follow = false;
																onCallback.onSuccess("");
															}
														}
													});
									if (follow_userinfos.code == ResetTicketService.TICKET_EXPIRED) return;
									if (follow_userinfos != null) {
										if (follow_userinfos.success) {
											UserFriendManager.this.follow = true;
											UserFriendManager.this.follows = follow_userinfos.data;
											onCallback.onSuccess(jsonDAta);
										} else {
											UserFriendManager.this.follow = false;
											onCallback.onSuccess(jsonDAta);
										}
									} else {
										UserFriendManager.this.follow = false;
										onCallback.onSuccess(jsonDAta);
									}
								}
							} catch (Exception e) {
								UserFriendManager.this.follow = false;
								onCallback.onSuccess("");
							}

						} else {
							// 网络错误
							UserFriendManager.this.follow = false;
							onCallback.onSuccess("");
						}
					}
				});
	}

	/**
	 * Fetches the followed list on its own and passes the parsed UserFollow object to onSuccess.
	 * Unlike the pair fetch, every failure goes to onFailure, with -2 only when parsing gives null
	 * and -1 otherwise. A renewed ticket repeats getFollow with the same callback.
	 */
	public void getFollow(final Context context,
			final OnAsyncResultListener onCallback) {
		HttpUserManager httpfollowerrequest = HttpUserManager
				.getInstall(context);
		int mCurrentUserId = MWTUserManager.getInstance().getmCurrentUserId();
		if (-1 == mCurrentUserId) {
			onCallback.onFailure(-1, "userId is null");
			return;
		}
		httpfollowerrequest.getFollowInfo(mCurrentUserId, 1, 200,
				new NetRequestParams.OnResultListener() {
					@Override
					public void onGetResult(Object result, int iError) {
						if (iError == NetRequestParams.NETSUCCESS) {
							try {
								String jsonDAta = (String) result;
								UserFollow follow_userinfos = new Gson()
										.fromJson(jsonDAta, UserFollow.class);
								if (follow_userinfos == null) {
									onCallback.onFailure(-2, "返回数据有错误");
								} else {
									ResetTicketService.getInstall(context)
											.getResetTicket(
													follow_userinfos.code,
													new MWTCallback() {

														@Override
														public void success() {
															getFollow(context,
																	onCallback);
														}

														@Override
														public void failure(
																MWTError error) {
															if (follow_userinfos.code == ResetTicketService.TICKET_EXPIRED)
																onCallback.onFailure(-1, "解析数据失败");
														}
													});
									if (follow_userinfos.code == ResetTicketService.TICKET_EXPIRED) return;
									if (follow_userinfos != null) {
										if (follow_userinfos.success) {
											onCallback.onSuccess(follow_userinfos);
										} else {
											onCallback.onFailure(-1,
													"解析数据失败");
										}
									} else {
										onCallback.onFailure(-1,
												"解析数据失败");
									}
								}
							} catch (Exception e) {
								onCallback.onFailure(-1,
										"解析数据失败");
							}

						} else {
							onCallback.onFailure(-1,
									"网络异常");
						}
					}
				});
	}

	public Map<String, UserFriendData> getUserFriendMapDatas() {
		return userFriendMapDatas;
	}
}
