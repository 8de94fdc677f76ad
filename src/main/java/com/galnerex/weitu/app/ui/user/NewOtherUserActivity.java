/*
 * Shows another user's profile: a header view with that user's info sits above a pull-to-refresh
 * list of their circle posts, with a chat input fragment and a comment popup. onCreate reads the
 * target user id and an optional pinned post from the intent, builds the header, fetches the
 * user's info, builds the list and loads page one. It also registers three broadcast receivers,
 * which onDestroy unregisters. Refresh and load-more share the page counter and the frush flag,
 * while the scroll listener, reloadVideo and the lifecycle methods share playcount, showp and the
 * adapter's indexPostion/isPlaying to auto-play a single video on Wi-Fi. commentListener opens the
 * comment popup and stores the target post and reply fields that the send button reads later.
 */
package com.galnerex.weitu.app.ui.user;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.galnerex.umengshare.UmengShareUtils;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.common.MWTCallback;
import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.protocol.CircleListData;
import com.galnerex.weitu.app.protocol.CircleListResult;
import com.galnerex.weitu.app.protocol.MWTError;
import com.galnerex.weitu.app.protocol.SmsCodeData;
import com.easemob.chatuidemo.domain.UserInfoData;
import com.easemob.chatuidemo.domain.UserOtherInfoResult;
import com.galnerex.weitu.app.protocol.recognitionService.CircleManager;
import com.galnerex.weitu.app.protocol.recognitionService.HttpUserManager;
import com.galnerex.weitu.app.protocol.recognitionService.OnAsyncHttpResultListener;
import com.galnerex.weitu.app.protocol.recognitionService.OnAsyncResultListener;
import com.galnerex.weitu.app.protocol.service.CircleListService;
import com.galnerex.weitu.app.protocol.service.CodeData;
import com.galnerex.weitu.app.protocol.service.ResetTicketService;
import com.galnerex.weitu.app.ui.Video.MediaHelp;
import com.galnerex.weitu.app.ui.Video.VideoSuperPlayer;
import com.galnerex.weitu.app.ui.circle.CircleCommentListener;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;
import com.galnerex.weitu.app.ui.common.PreImeEditText;
import com.galnerex.weitu.app.ui.enjoyplaying.OnPresentListener;
import com.galnerex.weitu.app.ui.enjoyplaying.PresentAnimWindow;
import com.galnerex.weitu.app.ui.enjoyplaying.SendPresentActivity;
import com.galnerex.weitu.app.utils.ImageDownload;
import com.galnerex.weitu.app.utils.LogUtils;
import com.galnerex.weitu.app.utils.SystemUtils;

import java.util.ArrayList;

import org.lcsky.SVProgressHUD;

public class NewOtherUserActivity extends MWTBase2Activity  {

	/**
	 * Intent extra key for a serialized CircleListData; initInint reads it and performRefresh
	 * inserts it at the top of every refreshed list.
	 */
	public static final String CICLEDATA="com.galnerex.weitu.app.ui.user.CICLEDATA";
	public static final String FOLLOWCHANGESUCCESS = "FOLLOWCHANGESUCCESS";
	public static final String OTHERSETLIST = "com.galnerex.weitu.app.ui.user.OTHERSETLIST";
	/**
	 * Broadcast action whose "userId" extra makes SendPresentBoardcast open the present screen for
	 * that user.
	 */
	public static String PresentBoardcast = "com.galnerex.weitu.app.ui.user.other.PresentBoardcast";
	/**
	 * Broadcast action whose "DATA" extra carries a CircleListData that InfoCircleBoardcast passes
	 * to the adapter.
	 */
	public static final String InfoCircleBoardcastString="InfoMECircleBoardcastString";

	public boolean followed;
	private Context mContext;

	private UmengShareUtils umengShareUtils;

	/**
	 * Logged-in user's id as a string so it can be compared with otherUserID; equal ids mean the
	 * user is viewing their own profile.
	 */
	private String currentUserID = "";
	private MWTOtherUserHeader otherUserHeader;

	private UserMeAdapter adapter;
	private ArrayList<CircleListData> mCircleListData;
	private PullToRefreshListView mOtherListView;
	private PullToRefreshStaggeredGridView mPullToRefreshStaggeredGridView;
	// 检测关注和可发私信用户
	private CodeData codeData;
	private UserInfoData otherUserInfo;
	private String otherUserID;
	private ChatInputFrament mFrament;
	private SetSmoothList setSmoothList;
	private SendPresentBoardcast sendPresentBoardcast;
	//video play
	private int playcount = 0;
	/**
	 * showp is a child index among the visible list rows and playcount is the data index of the
	 * post last picked for auto-play; reloadVideo reuses both to restart the same post.
	 */
	private int showp = 0;
	private SwipeRefreshLayout swipeLayout;
	private RelativeLayout rl_sendpresent;
	private InfoCircleBoardcast infoCircleBoardcast;
	/**
	 * Optional post passed in under CICLEDATA; when non-null it is prepended at index 0 after each
	 * successful refresh.
	 */
	private CircleListData Foundcicledata;

	private static final String TAG = NewOtherUserActivity.class
			.getSimpleName();

	/**
	 * The order matters: initCurrentId and initInint must run before initView,
	 * syncGridViewAdapterData and performRefresh, because those read both ids, and performRefresh
	 * must follow initView because its callback uses adapter and mOtherListView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newother_user);
		mContext = NewOtherUserActivity.this;
		umengShareUtils = UmengShareUtils.getInstall(this);
		initCurrentId();
		initInint();
		otherUserHeader = new MWTOtherUserHeader(mContext);
		otherUserHeader.set_otherUserActivity(this);
		syncGridViewAdapterData(otherUserHeader);
		initcommentPop();
		initView();
		performRefresh();
		receviecePic();
		registerjioncircle();
		regInfoCircleBoardcast();

	}

	private void initCurrentId() {
		currentUserID = String.valueOf(MWTUserManager.getInstance()
				.getmCurrentUserId());
	}

	/**
	 * Only the present screen's result does anything: it plays a PresentAnimWindow built from the
	 * "animation" extra and "animationSeconds" (0.0 when absent).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.i(TAG, "onActivityResult");
		LogUtils.i(TAG, "requestCode =" + requestCode);
		LogUtils.i(TAG, "resultCode =" + resultCode);

		if ((resultCode == RESULT_OK && requestCode == ChatInputFrament.REQUEST_CODE_SEND_RED_PACKET)) {
			if (mFrament != null) {
			}
		}
		// 从礼物框返回
		if (resultCode == RESULT_OK && requestCode == SendPresentActivity.SendPresentResult) {
			String animation = data.getStringExtra("animation");
			double animationSeconds = data.getDoubleExtra("animationSeconds",
					0.0);
			PresentAnimWindow window = new PresentAnimWindow(mContext,
					R.layout.activity_newother_user, animation,
					animationSeconds);
			window.showmPopWindow();
		}
	}

	private void initView() {
		// 动画整个刷新
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		// The swipe layout's refresh handler reloads both the header info and the post list.
		swipeLayout.setColorSchemeResources(R.color.userinfo);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Without network the spinner is switched off at once and nothing is reloaded.
				if (SystemUtils.checkNet(mContext)) {
					swipeLayout.setRefreshing(true);
					if (otherUserHeader != null) {
						syncGridViewAdapterData(otherUserHeader);
					}
					// Going back to page 1 and releasing any playing video before reloading keeps
					// the adapter's playing index from pointing into the list that is about to be
					// replaced.
					page = 1;
					adapter.indexPostion = -1;
					adapter.isPlaying = false;
					adapter.notifyDataSetChanged();
					MediaHelp.release();
					performRefresh();
					// Both spinners are hidden after a fixed 500 ms whether or not the requests
					// have returned; performRefresh's callbacks hide them again when they finish.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mOtherListView.onRefreshComplete();
							swipeLayout.setRefreshing(false);
						}
					}, 500);
				} else {
					swipeLayout.setRefreshing(false);
				}
			}
		});

		mOtherListView = (PullToRefreshListView) findViewById(R.id.new_other_ListView);
		rl_sendpresent = (RelativeLayout) findViewById(R.id.rl_sendpresent);
		// Starts hidden; its click handler does nothing while ImageDownload.isDownloading is set,
		// and otherwise closes the chat keyboard and opens SendPresentActivity for otherUserID.
		rl_sendpresent.setVisibility(View.GONE);
		rl_sendpresent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ImageDownload.isDownloading) {
					return;
				}
				if (null != mFrament)
					mFrament.dissKeyboard();

				Intent intent = new Intent();
				intent.setClass(mContext, SendPresentActivity.class);
				intent.putExtra(SendPresentActivity.USERID, otherUserID);

				startActivityForResult(intent, SendPresentActivity.SendPresentResult);
				overridePendingTransition(R.anim.slide_in_from_bottom,
						R.anim.slide_out_to_bottom);

			}
		});

		// The chat input fragment is added only when viewing someone else; on one's own profile
		// the list is stretched to fill its parent with zero margins instead.
		if (!currentUserID.equals(otherUserID)) {
			mFrament = ChatInputFrament.newInstance(otherUserID);
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.add(R.id.new_frame_chat, mFrament).commit();
		} else {
			rl_sendpresent.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.setMargins(0, 0, 0, 0);
			mOtherListView.setLayoutParams(lp);
		}

		// The profile header is added before setAdapter, because older ListView versions reject
		// addHeaderView after an adapter is set.
		mOtherListView.getRefreshableView().addHeaderView(otherUserHeader);
		mOtherListView.getRefreshableView().setHeaderDividersEnabled(false);
		// The adapter receives the inner ListView so it can reach its rows; its present listener
		// opens SendPresentActivity for the user id of the tapped post.
		adapter = new UserMeAdapter(mContext, mOtherListView.getRefreshableView());
		adapter.setUmengShareUtils(umengShareUtils);
		adapter.setCommentListener(commentListener);
		adapter.setPresentListener(new OnPresentListener() {
			@Override
			public void onPresentListener(int userid) {
				Intent intent = new Intent();
				intent.setClass(mContext, SendPresentActivity.class);
				intent.putExtra(SendPresentActivity.USERID, "" + userid);

				startActivityForResult(intent, SendPresentActivity.SendPresentResult);
				overridePendingTransition(R.anim.slide_in_from_bottom,
						R.anim.slide_out_to_bottom);
			}
		});

		mOtherListView.setAdapter(adapter);
		mOtherListView.setOnScrollListener(myOnScroollList);
		mOtherListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (SystemUtils.checkNet(mContext)) {
					if (otherUserHeader != null) {
						syncGridViewAdapterData(otherUserHeader);

					}
					page = 1;
					adapter.indexPostion = -1;
					adapter.isPlaying = false;
					adapter.notifyDataSetChanged();
					MediaHelp.release();
					performRefresh();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mOtherListView.onRefreshComplete();
							swipeLayout.setRefreshing(false);
						}
					}, 500);
				} else {
					mOtherListView.onRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up loads the next page through the same path that onScroll triggers
				// automatically.
				performLoadMore();
			}
		});
	}

	/**
	 * 1-based page number sent to the server: refresh resets it to 1 and performLoadMore
	 * increments it before each request.
	 */
	private int page = 1;
	/**
	 * True while no load-more request is in flight; onScroll needs it set before starting another.
	 */
	private boolean frush = true;
	// 处理刷新
	private void performRefresh() {
		// Requests 15 posts of the current page for otherUserID with -1 as the first argument;
		// Integer.parseInt throws if otherUserID is null or not numeric.
		CircleListService.getInstall(mContext).getMineListAll(-1, 15, page,
				Integer.parseInt(otherUserID), new OnAsyncHttpResultListener() {

					@Override
					public void onSuccess(String json) {

						// The callback ignores json and reads the parsed result that
						// CircleListService keeps from its last call.
						CircleListResult circleListResult = CircleListService
								.getInstall(mContext).getmotherCircleList();
						if (circleListResult != null) {
							// The previous list is emptied before the field is pointed at the new
							// data.
							if (mCircleListData != null) {
								mCircleListData.clear();
							}
							mCircleListData = circleListResult.data;
							if (adapter != null && mCircleListData != null) {
								Log.e("other", "3");
								// The adapter is set again, then the pinned post is inserted at
								// index 0 before the list reaches the adapter with mode 1;
								// performLoadMore passes 2 for appended pages.
								mOtherListView.setAdapter(adapter);
								if(Foundcicledata!=null){
									mCircleListData.add(0,Foundcicledata);
								}
								adapter.setmCircleListData(1,mCircleListData);
							}
							stopRefreshAnimation();
							// 视频自动播放
							reloadVideo();
						}
					}

					@Override
					public void onFailure(int code, String error) {
						// Failure only ends the refresh animations; the list keeps its previous
						// contents.
						Log.e("other", error);
						mOtherListView.onRefreshComplete();
						swipeLayout.setRefreshing(false);
						stopRefreshAnimation();
					}

					@Override
					public void onCache(int code, String json) {

					}

				});
	}

	// 处理加载更多
	private void performLoadMore() {
		// Does nothing when the adapter or its list is null.
		if (adapter != null) {
			ArrayList<CircleListData> datas = adapter.getmCircleListData();
			if (datas == null)
				return;
			// page is incremented and frush cleared before the request; both callbacks set frush
			// back to true.
			page += 1;
			frush = false;
			// The cursor is the id of the last post the adapter holds, and -1 when the list is
			// empty or its last entry is null, which is the same value a refresh sends.
			long morecreatTime = -1;
			if (datas.size() > 0) {
				CircleListData data = datas.get(datas.size() - 1);
				if (data != null) {
					morecreatTime = data.id;
				}
			}

			CircleListService.getInstall(mContext).getMineListAll(
					morecreatTime, 15, page, Integer.parseInt(otherUserID),
					new OnAsyncHttpResultListener() {

						@Override
						public void onSuccess(String json) {

							CircleListResult circleListResult = CircleListService
									.getInstall(mContext)
									.getmotherCircleList();
							if (circleListResult != null) {
								// A page is appended only once mCircleListData is non-null, that
								// is, after at least one refresh has succeeded.
								if (adapter != null && mCircleListData != null
										&& circleListResult.data != null) {
									adapter.setmCircleListData(2,
											circleListResult.data);
								}
							}
							frush = true;
							stopRefreshAnimation();
						}

						@Override
						public void onFailure(int code, String error) {
							frush = true;
							mOtherListView.onRefreshComplete();
							swipeLayout.setRefreshing(false);
							stopRefreshAnimation();
						}

						@Override
						public void onCache(int code, String json) {

						}

					});
		}
	}

	private void initInint() {
		// The target user id comes in as the string extra "userID"; the pinned post may be absent,
		// leaving Foundcicledata null.
		otherUserID = getIntent().getStringExtra("userID");
		Foundcicledata=(CircleListData) getIntent().getSerializableExtra(CICLEDATA);
				
	}

	/**
	 * Only mOtherListView is null-checked; swipeLayout is assigned in the same initView call.
	 */
	private void stopRefreshAnimation() {
		if (mOtherListView != null) {
			mOtherListView.onRefreshComplete();
			swipeLayout.setRefreshing(false);
		}

	}

	public void setUser(UserInfoData otherUserInfo) {
		this.otherUserInfo = otherUserInfo;
	}

	/**
	 * Clears UserMeAdapter.isPresent, reloads the follow and private-message permissions for the
	 * header, and restarts auto-play on the remembered post.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		UserMeAdapter.isPresent = false;
		//获取关注和私信权限
		checkuser();
		reloadVideo();
		
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Playback is stopped unless UserMeAdapter.isPresent is set; onResume clears that flag every
	 * time it runs.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (!UserMeAdapter.isPresent) {
			stopPlay();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!UserMeAdapter.isPresent) {
			stopPlay();
		}
	}

	/**
	 * Unregisters the receivers added by receviecePic, registerjioncircle and
	 * regInfoCircleBoardcast; the null checks cover receivers that were never created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (setSmoothList != null) {
			// unregister
			mContext.unregisterReceiver(setSmoothList);
		}
		if (sendPresentBoardcast != null) {
			mContext.unregisterReceiver(sendPresentBoardcast);
		}
		if(infoCircleBoardcast!=null){
			mContext.unregisterReceiver(infoCircleBoardcast);
		}
	}

	/**
	 * On success the CodeData is kept and handed to the header; failures and cache callbacks are
	 * ignored, so the header keeps whatever it had before.
	 */
	private void checkuser() {
		// 异步加载，获取用户的详情
		CircleManager.getInstall(mContext).checkUserInfo(
				new OnAsyncResultListener<CodeData>() {
					@Override
					public void onSuccess(CodeData reustlt) {
						if (reustlt != null) {
							codeData = reustlt;
							if (otherUserHeader != null)
								otherUserHeader.setCheckUser(codeData);
						}
					}

					@Override
					public void onFailure(int code, String error) {

					}

					@Override
					public void onCache(int code, CodeData reustlt) {

					}
				});
	}

	/**
	 * Does nothing for an empty id. Integer.valueOf runs before the request and outside any try,
	 * so a non-numeric id throws to the caller.
	 */
	private void syncGridViewAdapterData(final MWTOtherUserHeader _headerView) {

		if (!TextUtils.isEmpty(otherUserID)) {

			HttpUserManager.getInstall(mContext).getOtherUserInfo(
					Integer.valueOf(otherUserID),
					new OnAsyncHttpResultListener() {

						@Override
						public void onSuccess(String json) {
							Gson gson = new Gson();
							try {
								UserOtherInfoResult userInfoResult = gson
										.fromJson(json,
												UserOtherInfoResult.class);
								// The code of every parsed response goes to ResetTicketService,
								// and when that reports success the whole method runs again with
								// the same header, so a renewed ticket triggers another fetch.
								if (userInfoResult != null) {
									// /ticket过期Service
									ResetTicketService
											.getInstall(mContext)
											.getResetTicket(userInfoResult.code,
													new MWTCallback() {

														@Override
														public void success() {
															syncGridViewAdapterData(_headerView);
														}

														@Override
														public void failure(
																MWTError error) {
														}
													});
									// data and data.user must be present here; a parse error or a
									// null inside them is caught and logged, and the header stays
									// unchanged.
									if (userInfoResult.success) {
										UserInfoData userInfoData = userInfoResult.data.user;
										if (!TextUtils.isEmpty(userInfoData.nickName)) {
											setTitleText(userInfoData.nickName);
										}
										_headerView
												.setFollowed(userInfoResult.data.followed);
										_headerView.setUser(userInfoData);
										if (mFrament != null)
											mFrament.setUserInfo(userInfoData);
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int code, String error) {
						}

						@Override
						public void onCache(int code, String json) {

						}

					});

			if (!TextUtils.isEmpty(otherUserID)) {
			}
		}

	}

	/**
	 * Dismisses the adapter's popup on every scroll state change. Only when scrolling stops on
	 * Wi-Fi does it pick one visible post and start its video. Any exception in the body is
	 * dropped.
	 */
	AbsListView.OnScrollListener myOnScroollList = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			
			try {
				PopupWindow pw=adapter.getPw();
				if(pw!=null){
					pw.dismiss();
				}
				
				if (scrollState == SCROLL_STATE_IDLE && SystemUtils.isWifi(mContext)) {
					// Subtracting 2 turns list positions into data indexes, because two rows come
					// before the first post; first >= 0 means those rows have scrolled off.
					int first = mOtherListView.getRefreshableView().getFirstVisiblePosition()-2;
					int last = mOtherListView.getRefreshableView().getLastVisiblePosition()-2;

					if (first >= 0) {
						showp=0;
						// With two posts visible, the video post is chosen. If both are videos,
						// the one whose top has the smaller absolute screen y is chosen: y0 = -300
						// and y1 = 400 give showp 0. If neither is a video, showp stays 0.
						int span=last-first;
						if(span==1){
							if(adapter.getmCircleListData().get(first+0).type==4&&adapter.getmCircleListData().get(first+1).type!=4){
								showp=0;
							}else if(adapter.getmCircleListData().get(first+1).type==4&&adapter.getmCircleListData().get(first+0).type!=4){
								showp=1;
							}else if(adapter.getmCircleListData().get(first+0).type==4&&adapter.getmCircleListData().get(first+1).type==4){
								
								View one = absListView.getChildAt(0);
								View two = absListView.getChildAt(1);
								
								int[] onexy = new int[2];
								one.getLocationOnScreen(onexy);
								int[] twoxy = new int[2];
								two.getLocationOnScreen(twoxy);
								
								if(Math.abs(onexy[1])>=Math.abs(twoxy[1])){
									showp=1;
								}else{
									showp=0;
								}
							}
						}else{
						 // Otherwise the middle row is chosen: first 3 and last 6 give showp 3/2 =
						 // 1, so the data index is 4.
						 showp = (last - first)/2;
						}
						View view = absListView.getChildAt(showp);
						
						// The video is started only when the chosen data index changes, so
						// stopping again over the same post does not restart it.
						if (playcount != (showp + first)) {
							playcount = (showp + first);
							CircleListData circleItem = adapter
									.getmCircleListData().get(playcount);

							// Posts of type 4 are treated as video; their first content item's url
							// is played in the player views found in that row.
							if (circleItem.type == 4) {
								// 显示视频
								VideoSuperPlayer vsp_video = (VideoSuperPlayer) view
										.findViewById(R.id.vsp_video);
								ImageView pb_loadvideo = (ImageView) view
										.findViewById(R.id.pb_loadvideo);
								ImageView iv_videoshot = (ImageView) view
										.findViewById(R.id.iv_videoshot);

								adapter.wifiVideo(
										circleItem
												.getCircleCommentContentDatas()
												.get(0).url,
										pb_loadvideo, iv_videoshot,
										vsp_video, showp + first);
							}
						}

					} else {
						// While header rows are still visible, playback stops and only post 0 is
						// considered: its row is child 2 when first is -2 (list at the very top)
						// and child 1 when first is -1.
						stopPlay();
						CircleListData circleItem = adapter
								.getmCircleListData().get(0);
						if (circleItem.type == 4) {

							if(first==-2){
								
								View view = absListView.getChildAt(2);
								VideoSuperPlayer vsp_video = (VideoSuperPlayer) view
										.findViewById(R.id.vsp_video);
								ImageView pb_loadvideo = (ImageView) view
										.findViewById(R.id.pb_loadvideo);
								ImageView iv_videoshot = (ImageView) view
										.findViewById(R.id.iv_videoshot);
								
								adapter.wifiVideo(
										circleItem
												.getCircleCommentContentDatas()
												.get(0).url,
												pb_loadvideo, iv_videoshot,
												vsp_video, 0);
								
							}else if(first==-1){
								View view = absListView.getChildAt(1);
								VideoSuperPlayer vsp_video = (VideoSuperPlayer) view
										.findViewById(R.id.vsp_video);
								ImageView pb_loadvideo = (ImageView) view
										.findViewById(R.id.pb_loadvideo);
								ImageView iv_videoshot = (ImageView) view
										.findViewById(R.id.iv_videoshot);
								
								adapter.wifiVideo(
										circleItem
												.getCircleCommentContentDatas()
												.get(0).url,
												pb_loadvideo, iv_videoshot,
												vsp_video, 0);
							}
							
							
						}
					}
				}
			} catch (Exception e) {
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Swipe-to-refresh is enabled only when the list sits exactly at its top, so the swipe
			// gesture does not take over ordinary upward scrolling.
			View firstVisibleChild = view.getChildAt(firstVisibleItem);
			if (firstVisibleItem == 0
					&& (firstVisibleChild == null || firstVisibleChild.getTop() == 0)) {
				swipeLayout.setEnabled(true);
			} else {
				swipeLayout.setEnabled(false);
			}

			// Loading starts when exactly 6 posts remain below the visible ones and no load is
			// running: total 40, first 30 and 4 visible give 40 - 34 = 6. The current video is
			// released first.
			if ((totalItemCount - (firstVisibleItem + visibleItemCount) == 6)
					&& frush) {
				// 加载更多
				 adapter.indexPostion=-1;
				 adapter.isPlaying=false;
				 MediaHelp.release();
				 performLoadMore();
			}

			// 当前播放的Item不在手机可视区域内暂停播放
			if (adapter.indexPostion < (mOtherListView.getRefreshableView().getFirstVisiblePosition() - 2)
					|| adapter.indexPostion > (mOtherListView.getRefreshableView().getLastVisiblePosition() - 2)) {
				if (adapter.isPlaying) {
					adapter.indexPostion = -1;
					adapter.isPlaying = false;
					MediaHelp.release();
				}
			}

		}
	};

	/**
	 * Runs on Wi-Fi with a non-empty list. It restarts the post at playcount in child showp once
	 * the header rows have scrolled off, and otherwise post 0 in the same way as the scroll
	 * handler. Exceptions are swallowed.
	 */
	public void reloadVideo() {
		try {
			if (mContext != null && SystemUtils.isWifi(mContext)
					&& adapter.getmCircleListData() != null
					&& adapter.getmCircleListData().size() > 0) {
				int first = mOtherListView.getRefreshableView().getFirstVisiblePosition()-2;
				if (first >= 0) {
					View rview = mOtherListView.getRefreshableView().getChildAt(showp);
					CircleListData circleItem = adapter.getmCircleListData().get(playcount);

					if (circleItem.type == 4) {
						// 显示视频
						VideoSuperPlayer vsp_video = (VideoSuperPlayer) rview
								.findViewById(R.id.vsp_video);
						ImageView pb_loadvideo = (ImageView) rview
								.findViewById(R.id.pb_loadvideo);
						ImageView iv_videoshot = (ImageView) rview
								.findViewById(R.id.iv_videoshot);

						adapter.wifiVideo(circleItem
								.getCircleCommentContentDatas().get(0).url,
								pb_loadvideo, iv_videoshot, vsp_video,
								playcount);

					}
				} else {
					CircleListData circleItem = adapter.getmCircleListData().get(0);

					if (circleItem.type == 4) {
						
                        if(first==-2){
                         View view = mOtherListView.getRefreshableView().getChildAt(2);
                         VideoSuperPlayer vsp_video = (VideoSuperPlayer) view
                                 .findViewById(R.id.vsp_video);
                         ImageView pb_loadvideo = (ImageView) view
                                 .findViewById(R.id.pb_loadvideo);
                         ImageView iv_videoshot = (ImageView) view
                                 .findViewById(R.id.iv_videoshot);
                         
                         adapter.wifiVideo(
                                 circleItem
                                         .getCircleCommentContentDatas()
                                         .get(0).url,
                                         pb_loadvideo, iv_videoshot,
                                         vsp_video, 0);
                         
                     }else if(first==-1){
                         
                         View view = mOtherListView.getRefreshableView().getChildAt(1);
                         VideoSuperPlayer vsp_video = (VideoSuperPlayer) view
                                 .findViewById(R.id.vsp_video);
                         ImageView pb_loadvideo = (ImageView) view
                                 .findViewById(R.id.pb_loadvideo);
                         ImageView iv_videoshot = (ImageView) view
                                 .findViewById(R.id.iv_videoshot);
                         
                         adapter.wifiVideo(
                                 circleItem
                                         .getCircleCommentContentDatas()
                                         .get(0).url,
                                         pb_loadvideo, iv_videoshot,
                                         vsp_video, 0);
                     }
                     
						
					}
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Resets the adapter's playing state, redraws the rows and releases the shared player.
	 */
	public void stopPlay() {
		if (adapter != null) {
			adapter.indexPostion = -1;
			adapter.isPlaying = false;
			adapter.notifyDataSetChanged();
			MediaHelp.release();
		}
	}

	// ================================================================================================
	// 评论PopupWindow
	private RelativeLayout commentll_popup;
	private PopupWindow commentpop = null;
	private PreImeEditText commentText;
	/**
	 * -1 for a top-level comment; otherwise the index of the replied-to comment in the post's
	 * comment list.
	 */
	private int replytype;
	/**
	 * Id of the post being commented on, sent with both comment requests.
	 */
	private long activityId;
	private String replyuserid;
	/**
	 * Index of that post in the adapter's list, used to update its row after a successful send.
	 */
	private int position;
	/**
	 * User id of the comment being replied to; it is set only on the reply path.
	 */
	private int replyId;
	private int imageType;

	/**
	 * Built once in onCreate and reused for every comment; it is focusable so the edit text can
	 * receive the keyboard, and a touch outside dismisses it.
	 */
	public void initcommentPop() {
		commentpop = new PopupWindow(mContext);
		View view = getLayoutInflater().inflate(R.layout.view_popup_comment,
				null);

		commentll_popup = (RelativeLayout) view.findViewById(R.id.ll_popup);
		commentpop.setWidth(LayoutParams.MATCH_PARENT);
		commentpop.setHeight(LayoutParams.WRAP_CONTENT);
		commentpop.setBackgroundDrawable(new BitmapDrawable());
		commentpop.setFocusable(true);
		commentpop.setOutsideTouchable(true);
		commentpop.setContentView(view);

		commentpop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// For other users' profiles the present button stays hidden after the popup
				// closes.
				if(!currentUserID.equals(otherUserID)){
					rl_sendpresent.setVisibility(View.GONE);
				}
			}
		});

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		commentText = (PreImeEditText) view.findViewById(R.id.commentText);
		Button send = (Button) view.findViewById(R.id.send);

		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentpop.dismiss();
				commentll_popup.clearAnimation();

			}
		});
		// 点击关闭输入，commentEditText clearfocus 释放
		parent.setOnTouchListener(new RelativeLayout.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Hides the keyboard and clears focus on any touch of the backdrop; returning
				// false lets the click listener still run and dismiss the popup.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
				commentText.clearFocus();

				return false;
			}
		});

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The raw-empty check shows a HUD. The later trimmed check rejects whitespace-only
				// text with a toast, and text of 200 characters or more is refused, so at most 199
				// are sent.
				if (TextUtils.isEmpty(commentText.getText().toString())) {
					SVProgressHUD.showInViewWithoutIndicator(mContext,
							"请输入评论内容", 2000);
				} else {

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
					commentText.clearFocus();

					// 自己评论
					if (replytype == -1) {
						if (!commentText.getText().toString().trim().isEmpty()) {
							if (commentText.getText().toString().length() >= 200) {
								Toast.makeText(mContext, "您的评论内容过长", Toast.LENGTH_SHORT).show();
							} else {
								addComment(commentText.getText().toString());
								commentpop.dismiss();
								commentll_popup.clearAnimation();
							}

						} else {
							Toast.makeText(mContext, "评论不能为空，请输入内容", Toast.LENGTH_SHORT).show();
						}
					} else {
						// 回复
						if (!commentText.getText().toString().trim().isEmpty()) {
							if (commentText.getText().toString().length() >= 200) {
								Toast.makeText(mContext, "您的评论内容过长", Toast.LENGTH_SHORT).show();
							} else {

								addreplyComment(commentText.getText()
										.toString());
								commentpop.dismiss();
								commentll_popup.clearAnimation();
							}
						} else {
							Toast.makeText(mContext, "评论不能为空，请输入内容", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}

	// 回复评论
	private void addreplyComment(final String content) {
		// Posts a reply to comment author replyId on post activityId. On success the adapter
		// updates the row at position from the current commentText and the stored reply fields; a
		// server refusal shows its msg. A network failure offers a dialog that retries with the
		// same content.
		CircleManager circleManager = CircleManager.getInstall(mContext);
		circleManager.getCircleUserComment(activityId, content, replyId,
				new OnAsyncHttpResultListener() {
					@Override
					public void onSuccess(String json) {
						Gson gson = new Gson();
						try {
							SmsCodeData smsCodeData = gson.fromJson(json,
									SmsCodeData.class);
							if (smsCodeData.success) {
								// 异步更新点赞或者评论或者关注
								adapter.updatereplyView(
										commentText.getText().toString(),
										replyuserid, activityId, position,replytype);
							} else {
								if (!TextUtils.isEmpty(smsCodeData.msg)) {
									SVProgressHUD.showInViewWithoutIndicator(
											mContext, smsCodeData.msg, 2000);

								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int code, String error) {
						new AlertDialog.Builder(mContext)
								.setTitle("提示")
								.setMessage("发布失败，再试一次？")
								.setPositiveButton(android.R.string.yes,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												addreplyComment(content);
											}
										})
								.setNegativeButton(android.R.string.no,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {

											}
										}).show();

					}

					@Override
					public void onCache(int code, String json) {

					}
				});
	}

	/**
	 * Same flow as addreplyComment but for a top-level comment, so it sends no replyId and updates
	 * the row through updateView.
	 */
	private void addComment(final String content) {
		CircleManager circleManager = CircleManager.getInstall(mContext);
		circleManager.getCircleComment(activityId, content,
				new OnAsyncHttpResultListener() {
					@Override
					public void onSuccess(String json) {
						Gson gson = new Gson();
						try {
							SmsCodeData smsCodeData = gson.fromJson(json,
									SmsCodeData.class);
							if (smsCodeData.success) {
								// 异步更新点赞或者评论或者关注
								adapter.updateView(commentText.getText()
										.toString(), replyuserid, activityId,
										position);
							} else {
								if (!TextUtils.isEmpty(smsCodeData.msg)) {
									SVProgressHUD.showInViewWithoutIndicator(
											mContext, smsCodeData.msg, 2000);

								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int code, String error) {
						new AlertDialog.Builder(mContext).setTitle("提示")
								.setMessage("发布失败，再试一次？")
								.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										addComment(content);
									}
								}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {

									}
								}).show();

					}

					@Override
					public void onCache(int code, String json) {

					}
				});
	}

	/**
	 * Called by the adapter when a comment or reply is requested. It focuses the edit text and
	 * shows the keyboard after 500 ms, stores the target fields that the send button reads, and
	 * opens the popup at the bottom.
	 */
	CircleCommentListener commentListener = new CircleCommentListener() {

		@Override
		public void onSuccess(String cReplyuserid, int cImageType, int cPosition, long cActivityId, int type) {
		    
			commentText.setFocusable(true);
			commentText.setFocusableInTouchMode(true);
			commentText.requestFocus();
			
			rl_sendpresent.setVisibility(View.GONE);
			
			//delay time
			commentText.postDelayed(new Runnable() {
				@Override
				public void run() {
					//set input
					InputMethodManager inputManager = (InputMethodManager) commentText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			         inputManager.showSoftInput(commentText, 0);
				}
			}, 500);
			
			// type -1 means a comment on the post itself, so the hint is the generic prompt.
			if (type == -1) {
				replytype = type;
				activityId = cActivityId;
				replyuserid = cReplyuserid;
				position = cPosition;
				imageType = cImageType;

				commentText.setHint("输入评论内容");
				// The freshly inflated view only supplies the anchor for showAtLocation; the text
				// is cleared on every open.
				View parentView = getLayoutInflater().inflate(
						R.layout.fragment_new_circle, null);
				commentll_popup.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.activity_translate_in));
				commentpop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				commentText.setText("");
				
			} else {
				replytype = type;
				activityId = cActivityId;
				replyuserid = cReplyuserid;
				position = cPosition;
				imageType = cImageType;
				// Otherwise type indexes the comment list of post cPosition; that comment's userId
				// becomes replyId and its nickname goes into the hint, and an index out of range
				// throws here.
				CircleListData data = adapter.getmCircleListData().get(cPosition);
				replyId = data.comment.list.get(type).userId;
				commentText.setHint("回复" + data.comment.list.get(type).nickname + ":");
				
				View parentView = getLayoutInflater().inflate(
						R.layout.fragment_new_circle, null);
				commentll_popup.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.activity_translate_in));
				commentpop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				commentText.setText("");
			}
		}
	};

	/**
	 * Registers SetSmoothList for OTHERSETLIST until onDestroy.
	 */
	private void receviecePic() {
		setSmoothList = new SetSmoothList();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(OTHERSETLIST);
		mContext.registerReceiver(setSmoothList, intentFilter);
	}

	/**
	 * Opens the present screen for the given user; its result returns through onActivityResult,
	 * which plays the animation.
	 */
	private void sendPresent(String otherUserID) {
		 Intent intent=new Intent();
		 intent.setClass(NewOtherUserActivity.this, SendPresentActivity.class);
		 intent.putExtra(SendPresentActivity.USERID, otherUserID + "");
		
		 startActivityForResult(intent,SendPresentActivity.SendPresentResult);
		 overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.slide_out_to_bottom);
		 
	}

	/**
	 * Registers SendPresentBoardcast for PresentBoardcast until onDestroy.
	 */
	private void registerjioncircle() {
		sendPresentBoardcast = new SendPresentBoardcast();
		// 创建IntentFilter
		IntentFilter filter = new IntentFilter();
		// 指定BroadcastReceiver监听的Action
		filter.addAction(PresentBoardcast);
		// 注册BroadcastReceiver
		registerReceiver(sendPresentBoardcast, filter);
	}
	  /**
	   * Registers InfoCircleBoardcast for InfoCircleBoardcastString until onDestroy.
	   */
	  private void regInfoCircleBoardcast(){
			infoCircleBoardcast=new InfoCircleBoardcast();
			IntentFilter intentFilter=new IntentFilter();
			intentFilter.addAction(InfoCircleBoardcastString);
			mContext.registerReceiver(infoCircleBoardcast, intentFilter);
		}
	  class InfoCircleBoardcast extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing "DATA" extra, or a broadcast that arrives before the adapter exists,
				// is ignored.
				CircleListData data = (CircleListData) intent.getSerializableExtra("DATA");
				if(data != null && adapter != null){
					adapter.changeCircleData(data);
				}
			}
		}



	class SendPresentBoardcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Forwards the broadcast's "userId" string to sendPresent, which opens
			// SendPresentActivity for that user.
			String userid = intent.getStringExtra("userId");
			sendPresent(userid);
		}
	}

	private class SetSmoothList extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mOtherListView != null) {
				// Position 2 is the first post row, given the two rows that precede the data.
				mOtherListView.getRefreshableView().setSelection(2);
			}
		}
	}
}
