/*
 * A FrameLayout header for a user's profile screen shows the avatar, nickname line, photo, like,
 * fan and follow counts, introduction and home area. It also offers follow, chat and report
 * actions when the profile is not the logged-in user's. Construction registers a follow-state
 * receiver, starts an async check that may fill codeData, and binds the child views; setUser then
 * fills every view from a UserInfoData. The shared flag followed drives the follow button's look
 * through isHaveFellow, is flipped by the follow and unfollow callbacks, and is mirrored to other
 * screens with FOLLOWCHANGESUCCESS broadcasts. getAgeAndCity loads an area dictionary, splits it
 * into province and city lists, and resolves the user's residence to a "province-city" label.
 */
package com.galnerex.weitu.app.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.gson.Gson;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.model.MWTImageInfo;
import com.galnerex.weitu.app.model.MWTRestManager;
import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.model.MyFollow;
import com.easemob.chatuidemo.domain.Amount;
import com.galnerex.weitu.app.protocol.ImageDetailLikeData;
import com.galnerex.weitu.app.protocol.MWTUserInfoOptionData;
import com.galnerex.weitu.app.protocol.MyFriendManager;
import com.easemob.chatuidemo.domain.UserInfoData;
import com.galnerex.weitu.app.protocol.recognitionService.CircleManager;
import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;
import com.galnerex.weitu.app.protocol.recognitionService.NetUserManager;
import com.galnerex.weitu.app.protocol.recognitionService.OnAsyncHttpResultListener;
import com.galnerex.weitu.app.protocol.recognitionService.OnAsyncResultListener;
import com.galnerex.weitu.app.protocol.service.CodeData;
import com.galnerex.weitu.app.protocol.service.MWTUserService;
import com.galnerex.weitu.app.ui.circle.CircleFragment;
import com.galnerex.weitu.app.utils.CheckUserInfoDialog;
import com.galnerex.weitu.app.utils.ImageLoaderManager;
import com.galnerex.weitu.app.utils.SystemUtils;
import com.galnerex.weitu.app.utils.TextParser;
import com.galnerex.weitu.app.utils.TiplandingDialogUtil;

import java.util.ArrayList;

import org.lcsky.SVProgressHUD;

/**
 * Acts as its own touch and long-click listener so a long press on the avatar of another user's
 * profile can open a report popup at the finger position.
 */
public class MWTOtherUserHeader extends FrameLayout implements View.OnLongClickListener,View.OnTouchListener{
	private TextView tv_stylemsg;
	private Button localButton;
	private Button uploadedButton;
	private Button DownloadedButton;
	private ImageView icon_userv;
	private TextView  NicknameTextView;
	private TextView  ActionButton;
	private Button opicButton;
	private ImageView _avatarImageView;
	private UserInfoData _user;
	private NewOtherUserActivity _otherUserActivity;
	private Context mContext;
	/**
	 * Follow state of the displayed user. It is read by isHaveFellow, getUser and onShowUserInfo,
	 * and written by setFollowed, the follow callbacks and UpdateFlollowBroast.
	 */
	public  boolean followed;
	/**
	 * Displayed user's id as text, compared with currentUserID and parsed back to a number for
	 * broadcasts and reports.
	 */
	private String userId;
	/**
	 * Filled by checkuser's async result or by setCheckUser; a non-empty msg makes the chat button
	 * open CheckUserInfoDialog instead of the chat.
	 */
	private CodeData codeData;
	private  ArrayList<MyFollow> mUserFollows;
	private TextView tv_addflow;
	private TextView tv_gochat;
	private TextView tv_mycity;
	private LinearLayout rl_otherbtn;
	private PopupWindow pw;
	/**
	 * Action sent after the follow state changes, with the user id and new state under the
	 * CircleFragment extra keys.
	 */
	public static final String FOLLOWCHANGESUCCESS="FOLLOWCHANGESUCCESS";
	public static final String UPDATEHEADVIEWFOLLOW="UPDATEHEADVIEWFOLLOW";
	public static final String HEADVIEWFOLLOWED="HEADVIEWFOLLOWED";
	private MWTUserInfoOptionData userInfoOptionData;
	/**
	 * Both stay null until getAgeAndCity's response is parsed; getAreaDict and getProByCity
	 * iterate them and only run after that point.
	 */
	private ArrayList<MWTUserInfoOptionData.DictArea> provinceArea,cityArea;
	public UpdateFlollowBroast updateFlollowBroast;
	private String currentUserID;
	public MWTOtherUserHeader(Context context) {
		super(context);
		 construct(context);
	}

	/**
	 * mContext must be assigned first because recevieceCircleBroast and checkuser use it, and
	 * inflation must come before setupViews so findViewById can find the children.
	 */
	private void construct(Context context){
		 mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.view_otheruser_header, this, true);
		recevieceCircleBroast();
		checkuser();
		setupViews();
	}
	
	/**
	 * setupViews can run again here; it looks up the same ids and replaces the same listeners, so
	 * a second run changes nothing.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupViews();
	}
	
	
	private void setupViews(){
		_avatarImageView=(ImageView)(findViewById(R.id.AvatarImageView));
		localButton = (Button)findViewById(R.id.localButton);
		uploadedButton = (Button)findViewById(R.id.uploadedButton);
		DownloadedButton = (Button)findViewById(R.id.DownloadedButton);
		icon_userv = (ImageView) findViewById(R.id.iv_myuserv);
		NicknameTextView = (TextView)findViewById(R.id.NicknameTextView);
		tv_stylemsg = (TextView)findViewById(R.id.tv_stylemsg);
		tv_mycity = (TextView) findViewById(R.id.tv_mycity);
		rl_otherbtn = (LinearLayout) findViewById(R.id.rl_otherbtn);
		ActionButton = (TextView)findViewById(R.id.ActionButton);
		tv_addflow = (TextView)findViewById(R.id.tv_addflow);
		tv_gochat = (TextView) findViewById(R.id.tv_gochat);
		opicButton=(Button)findViewById(R.id.opicButton);
		localButton.setOnClickListener(myClick);
		uploadedButton.setOnClickListener(myClick);
		DownloadedButton.setOnClickListener(myClick);
		tv_addflow.setOnClickListener(myClick);
		tv_gochat.setOnClickListener(myClick);
		ActionButton.setOnClickListener(myClick);
		opicButton.setOnClickListener(myClick);
	}

	/**
	 * Both ids become strings, e.g. user.id 42 gives userId "42", and a logged-in id of 42 marks
	 * the profile as the user's own. getAgeAndCity answers asynchronously and later overwrites the
	 * nickname set by updateTextViews.
	 */
	public void setUser(UserInfoData user){
		_user = user;
		userId = String.valueOf(user.id);
		currentUserID = String.valueOf(MWTUserManager.getInstance().getmCurrentUserId());
		updataType();
		updateAvatarImageView();
		updateTextViews();
		getAgeAndCity();
		isHaveFellow();
	}
	private void updataType(){
		if (_user!=null) {
			// Type 101 reveals the badge; no branch hides it again for other types.
			if (_user.type==101) {
				icon_userv.setVisibility(View.VISIBLE);
			}
		}
	}
	private void updateAvatarImageView(){
		MWTImageInfo _imageInfo = new MWTImageInfo();
		if(_user != null){
			String imageUrl = _user.avatar;
			if(!TextUtils.isEmpty(imageUrl)&&imageUrl.length()>0){
				// Avatar is loaded at an 80dp square; an empty URL falls back to the default
				// drawable.
				ImageLoaderManager.getImageLoaderManager(mContext).setDisplayImageSmall(imageUrl, _avatarImageView, SystemUtils.dip2px(mContext, 80), SystemUtils.dip2px(mContext, 80), 0);
			}else {
				_avatarImageView.setImageResource(R.drawable.icon_default_avatar);
			}
			// Set even for the default avatar; the info screen opens only when pleaseLoad returns
			// false.
			_avatarImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (!TiplandingDialogUtil.pleaseLoad(mContext, "请登录后使用该功能")) {
						onShowUserInfo(_user);
					}
				}
			});
		}
	}
	private void updateTextViews(){
		if(_user!=null){
			NicknameTextView.setVisibility(View.VISIBLE);
			localButton.setVisibility(View.VISIBLE);
			uploadedButton.setVisibility(View.VISIBLE);
			DownloadedButton.setVisibility(View.VISIBLE);
			// amount is dereferenced without a check. Each count renders as two lines, number at
			// size 16 in black over a grey label at 14; e.g. fans 12 shows "12" over the fans
			// label.
			Amount amount = _user.amount;
			NicknameTextView.setText(_user.nickName);
			TextParser pictextParser=new TextParser();
			pictextParser.append(amount.upload + "", 16,Color.BLACK);
			pictextParser.append("\n照片", 14,Color.parseColor("#333333"));
			pictextParser.parse(opicButton);
			TextParser liketextParser=new TextParser();
			liketextParser.append(amount.like + "", 16,Color.BLACK);
			liketextParser.append("\n喜欢", 14,Color.parseColor("#333333"));
			liketextParser.parse(localButton);
			TextParser fanstextParser=new TextParser();
			fanstextParser.append(amount.fans + "", 16,Color.BLACK);
			fanstextParser.append("\n粉丝", 14,Color.parseColor("#333333"));
			fanstextParser.parse(uploadedButton);
			TextParser followtextParser=new TextParser();
			followtextParser.append(amount.follow + "", 16,Color.BLACK);
			followtextParser.append("\n关注", 14,Color.parseColor("#333333"));
			followtextParser.parse(DownloadedButton);
			if(!TextUtils.isEmpty(_user.introduce)){
				tv_stylemsg.setVisibility(View.VISIBLE);
				tv_stylemsg.setText(_user.introduce);
			}else{
				tv_stylemsg.setVisibility(View.GONE);
			}
		}else{
			// With no user every text is cleared and the count buttons become INVISIBLE, so they
			// keep their layout space.
			opicButton.setText("");
			NicknameTextView.setText("");
			localButton.setText("");
			uploadedButton.setText("");
			DownloadedButton.setText("");
			tv_stylemsg.setVisibility(View.GONE);
			localButton.setVisibility(View.INVISIBLE);
			uploadedButton.setVisibility(View.INVISIBLE);
			DownloadedButton.setVisibility(View.INVISIBLE);
		}
		// An empty current id or the user's own id shows the single edit action. Any other user
		// gets the follow/chat row plus the avatar touch listener that enables the report popup.
		if (TextUtils.isEmpty(currentUserID)||currentUserID.equals(userId)) {
			ActionButton.setVisibility(View.VISIBLE);
			rl_otherbtn.setVisibility(View.GONE);
		}else {
			_avatarImageView.setOnTouchListener(this);
			ActionButton.setVisibility(View.GONE);
			rl_otherbtn.setVisibility(View.VISIBLE);
		}
	}

	public void set_otherUserActivity(NewOtherUserActivity data){
		this._otherUserActivity  = data;
	}
	
	/**
	 * Sends the id as a string, bgUrl as "" when null, the whole user object and the current
	 * followed flag.
	 */
	protected void onShowUserInfo(UserInfoData userInfoData){
		if(userInfoData != null){
			Intent intent = new Intent(getContext(),Copyof_MWTUserInfoEditActivity.class);
			intent.putExtra("ARG_USER_ID", userInfoData.id+"");
			intent.putExtra("bgUrl",userInfoData.bgUrl==null?"":userInfoData.bgUrl);
			intent.putExtra("user_data", userInfoData);
			intent.putExtra("ISFOLLOW", followed);
			mContext.startActivity(intent);
		}
	}
	/**
	 * Passing true unfollows and false follows. On success the flag flips, the buttons refresh, a
	 * broadcast goes out and the fan count is adjusted locally by one, e.g. 12 becomes 13, without
	 * refetching. Failures only show a HUD message and leave the state untouched.
	 */
	private void onFollow(boolean isFollowed){
		if(!TextUtils.isEmpty(userId)){
			if(!isFollowed){
				MyFriendManager.getInstall().getFollow(mContext, getUser(), new OnAsyncResultListener<ImageDetailLikeData>() {
					
					@Override
					public void onSuccess(ImageDetailLikeData reustlt) {
						followed = true;
						isHaveFellow();
						sendFollowChageBroast(true);
						_user.amount.fans = _user.amount.fans+1;
						TextParser fanstextParser=new TextParser();
						fanstextParser.append(_user.amount.fans + "", 16,Color.BLACK);
						fanstextParser.append("\n粉丝", 14,Color.parseColor("#333333"));
						fanstextParser.parse(uploadedButton);
					}
					
					@Override
					public void onFailure(int code, String message) {
						SVProgressHUD.showInViewWithoutIndicator(mContext, "关注失败！", 1000);
					}
					
					@Override
					public void onCache(int code, ImageDetailLikeData reustlt) {
						
					}
				});
			}else{
				MyFriendManager.getInstall().getCacelFollow(mContext, getUser(), new OnAsyncResultListener<ImageDetailLikeData>() {
					
					@Override
					public void onSuccess(ImageDetailLikeData reustlt) {
						followed = false;
						isHaveFellow();
						sendFollowChageBroast(false);
						_user.amount.fans = _user.amount.fans-1;
						TextParser fanstextParser=new TextParser();
						fanstextParser.append(_user.amount.fans + "", 16,Color.BLACK);
						fanstextParser.append("\n粉丝", 14,Color.parseColor("#333333"));
						fanstextParser.parse(uploadedButton);
					}
					
					@Override
					public void onFailure(int code, String message) {
						SVProgressHUD.showInViewWithoutIndicator(mContext, "取消关注失败！", 1000);
					}
					
					@Override
					public void onCache(int code, ImageDetailLikeData reustlt) {
						
					}
				});
			}
			
			
		}
		
		
	}
	/**
	 * Snapshot of the follow flag and identity fields handed to MyFriendManager; _user must
	 * already be set.
	 */
	private ImageDetailLikeData getUser(){
		ImageDetailLikeData user=new ImageDetailLikeData();
		user.hasFollowed=followed;
		user.id = _user.id;
		user.avatar = _user.avatar;
		user.nickName = _user.nickName;
		return user;
	}
	/**
	 * userId came from String.valueOf of an id, so parseInt turns it back into that id for the
	 * CIRCLEUSERID extra.
	 */
	public void sendFollowChageBroast(boolean isFollowed){
		if (!TextUtils.isEmpty(userId)) {
			Intent intent=new Intent();
			intent.setAction(FOLLOWCHANGESUCCESS);
			int id=Integer.parseInt(userId);
			intent.putExtra(CircleFragment.CIRCLEUSERID, id);
			intent.putExtra(CircleFragment.CIRCLEFOLLOWED, isFollowed);
			mContext.sendBroadcast(intent);
		}
	}
	public void setFollowed(boolean isFollowed){
		this.followed = isFollowed;
	}
	/**
	 * Returns the followed flag for another user's profile and false on the user's own profile,
	 * refreshing the button row as a side effect. currentUserID must already be set by setUser.
	 */
	private boolean isHaveFellow(){
		boolean result=false;
		if (currentUserID.equals(userId)) {
			rl_otherbtn.setVisibility(View.GONE);
			ActionButton.setVisibility(View.VISIBLE);
		}else {
			if (followed) {
				rl_otherbtn.setVisibility(View.VISIBLE);
				ActionButton.setVisibility(View.GONE);
				tv_addflow.setText("已关注");
				tv_addflow.setTextColor(mContext.getResources().getColor(R.color.black));
				tv_addflow.setBackgroundResource(R.drawable.edit_userinfobg);
				result=true;
			}else {
				rl_otherbtn.setVisibility(View.VISIBLE);
				ActionButton.setVisibility(View.GONE);
				tv_addflow.setText("+关注");
				tv_addflow.setTextColor(mContext.getResources().getColor(R.color.otheruserinfo));
				tv_addflow.setBackgroundResource(R.drawable.otheruserheadbtn);
			}
		}
		return result;
	}
	
	/**
	 * The intent starts only when a user is set; the id goes in raw under "userID", unlike
	 * goToFollow, which sends it as a string.
	 */
	private void goToMWTImageFlow(int type){
		Intent intent = new Intent(mContext,MWTImageFlowActivity.class);
		intent.putExtra("type", type);
		if (_user != null) {
			intent.putExtra("userID", _user.id);
			mContext.startActivity(intent);
		}
		
	}

	/**
	 * Registered once per construction on mContext; the receiver object stays in
	 * updateFlollowBroast.
	 */
	private void recevieceCircleBroast(){
		updateFlollowBroast=new UpdateFlollowBroast();
		IntentFilter filter=new IntentFilter();
		filter.addAction(UPDATEHEADVIEWFOLLOW);
		if (mContext!=null) {
			mContext.registerReceiver(updateFlollowBroast, filter);
		}
	}
	/**
	 * Another screen sets this header's follow state through UPDATEHEADVIEWFOLLOW, naming the user
	 * in CircleFragment.CIRCLEUSERID as FOLLOWCHANGESUCCESS does; a header for another user ignores
	 * it. A missing followed extra counts as not followed. The new state is re-sent as
	 * FOLLOWCHANGESUCCESS so other listeners update too.
	 */
	class UpdateFlollowBroast  extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!String.valueOf(intent.getIntExtra(CircleFragment.CIRCLEUSERID, -1)).equals(userId)) {
				return;
			}
			followed=intent.getBooleanExtra(HEADVIEWFOLLOWED, false);
			isHaveFellow();
			sendFollowChageBroast(followed);
		}
	}

	/**
	 * Dispatches by view id; the count buttons navigate, while the follow and chat buttons first
	 * check the login state.
	 */
	OnClickListener myClick=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.localButton:
				goToMWTImageFlow(4);
				break;
			case R.id.uploadedButton:
				goToFollow(MWTFollowerActivity.class);
				break;
			case R.id.DownloadedButton:
				goToFollow(MWTFollowingsActivity.class);
				break;
			case R.id.tv_addflow:
				if (!TiplandingDialogUtil.pleaseLoad(mContext, "请登录后使用该功能")) {
					// isHaveFellow both reports the current state and redraws the button before
					// onFollow toggles it.
					boolean isFollowed=isHaveFellow();
					onFollow(isFollowed);
				}
				break;
			case R.id.tv_gochat:
				// Chat needs a logged-in user and a user name; either missing shows a prompt and
				// returns without opening anything.
				if (!MWTUserManager.getInstance().isLoaded()){
					TiplandingDialogUtil.loadMessage(mContext, "请登录后使用该功能");
					return;
				}else {
					if(!MWTUserManager.getInstance().isUserName()){
						TiplandingDialogUtil.CheckUserName(mContext);
						return;
					}
				}
				// A pending check message from codeData takes precedence over opening the chat.
				if (codeData != null && !TextUtils.isEmpty(codeData.msg)) {
					CheckUserInfoDialog.getInstall().initDiaLog(mContext);
				}else {
					Intent intent=new Intent(mContext, ChatActivity.class);
					// The chat peer id is the user id with a "qj" prefix, e.g. "qj42".
					intent.putExtra("userId", "qj"+userId);
					intent.putExtra("isAppStart", 1);
					mContext.startActivity(intent);
				}
				break;
			case R.id.ActionButton:
				onShowUserInfo(_user);
				break;
			case R.id.opicButton:
				// The photo count button navigates nowhere itself; it only broadcasts
				// NewOtherUserActivity.OTHERSETLIST with no extras.
				Intent intent1=new Intent();
				intent1.setAction(NewOtherUserActivity.OTHERSETLIST);
				mContext.sendBroadcast(intent1);
				break;
			}
		}
	};
	public void setCheckUser(CodeData codeData) {
		this.codeData = codeData;
	}
	/**
	 * Only a non-null success result is stored; failures keep the previous codeData. A late
	 * success also replaces a value given through setCheckUser.
	 */
	private void checkuser() {
		CircleManager.getInstall(mContext).checkUserInfo(new OnAsyncResultListener<CodeData>() {
			
			@Override
			public void onSuccess(CodeData reustlt) {
				if (reustlt != null) {
					codeData=reustlt;
				}
			}
			
			@Override
			public void onFailure(int code, String message) {
				
			}
			
			@Override
			public void onCache(int code, CodeData reustlt) {
			}
		});
	}
	/**
	 * The response is JSON parsed with Gson; any exception during parsing or view updates is
	 * printed and the views keep what updateTextViews set.
	 */
	private void getAgeAndCity() {
		MWTUserService userService = MWTRestManager.getInstance().create(MWTUserService.class);
		NetUserManager userManager=new NetUserManager();
		userManager.getUserReginfo(new NetRequestParams.OnResultListener() {
			
			@Override
			public void onGetResult(Object results, int iError) {
				// NETSUCCESS is the only success code handled. Any other value shows the
				// network-failure toast, and the nickname and city lines are left as they were.
				if (iError==NetRequestParams.NETSUCCESS) {
					if (results!=null) {
						String	resultjson=(String) results;
						try {
							userInfoOptionData=new Gson().fromJson(resultjson, MWTUserInfoOptionData.class);
							if (userInfoOptionData!=null) {
								ArrayList<MWTUserInfoOptionData.DictArea> areas=(ArrayList<MWTUserInfoOptionData.DictArea>) userInfoOptionData.DictArea;
								provinceArea=new ArrayList<MWTUserInfoOptionData.DictArea>();
								cityArea=new ArrayList<MWTUserInfoOptionData.DictArea>();
								// top-level areas (ParentID "0") are provinces, the rest are cities
								for (int i = 0; i < areas.size(); i++) {
									if (areas.get(i).ParentID.equals("0")) {
										provinceArea.add(areas.get(i));
									}else {
										cityArea.add(areas.get(i));
									}
								}
								// Rebuilds the nickname line as name at size 20, an optional
								// orange tag in parentheses, the age from the birthday, then "ID:"
								// and the id, e.g. "Ann  25  ID:42".
								TextParser fanstextParser=new TextParser();
								fanstextParser.append(_user.nickName+"  ",20,Color.BLACK);
								if(!TextUtils.isEmpty(_user.tag)){
									fanstextParser.append("("+_user.tag+")  ", 16,Color.parseColor("#e25620"));
								}
								fanstextParser.append(SystemUtils.getUseryear(_user.birthday)+"  ", 16,Color.BLACK);
								fanstextParser.append("ID:"+_user.id, 16,Color.BLACK);
								fanstextParser.parse(NicknameTextView);
								// Example: a residence equal to a city DictId whose name is
								// "CityA" and whose ParentID names "ProvA" gives "ProvA-CityA".
								// With no match both parts are empty, so homeArea is "-", of
								// length 1, and the line is hidden.
								String cityName = getAreaDict(_user.residence);
								String homeArea=getProByCity(cityName)+"-"+cityName;
								if (homeArea.length()>2) {
									tv_mycity.setText(homeArea);
								}else {
									tv_mycity.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else {
					SVProgressHUD.showInViewWithoutIndicator(mContext, "网络连接失败:请检查您的网络", 1000);
				}
			}
		});
	}
	/**
	 * Linear scan where the last matching DictId wins; it returns "" when nothing matches or the
	 * scan throws.
	 */
	private String getDict(ArrayList<MWTUserInfoOptionData.Dict> arrayList,String textString){
		String textresult="";
		try {
			for (int i = 0; i < arrayList.size(); i++) {
				if (arrayList.get(i).DictId.equals(textString)) {
					textresult=arrayList.get(i).DictName;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return textresult;
	}
	/**
	 * Empty num matches nothing and returns ""; otherwise the last city whose DictId equals num
	 * supplies the name.
	 */
	private String getAreaDict(String num){
		String textresult="";
		for (int i = 0; i < cityArea.size(); i++) {
			if (!TextUtils.isEmpty(num)) {
				if (cityArea.get(i).DictId.equals(num)) {
					textresult=cityArea.get(i).DictName;
				}
			}
		}
		return textresult;
	}
	/**
	 * Every city with this name is checked and its ParentID matched against the province ids; the
	 * last match wins, and "" is returned when none exists.
	 */
	public  String getProByCity(String cityName){
		String pid="";
		String proName="";
    	for (int i = 0; i < cityArea.size(); i++) {
			if (cityArea.get(i).DictName.equals(cityName)) {
				pid = cityArea.get(i).ParentID;
				for (int j = 0; j < provinceArea.size(); j++){
					if(provinceArea.get(j).DictId.equals(pid)){
						proName=provinceArea.get(j).DictName;
					}
				}
			}
		}
		return proName;
	}
	/**
	 * Both follower and following screens get the same extras: the id as a string and the
	 * "MWTFollowingsActivity" flag set to 1.
	 */
	private void goToFollow(Class goToClass){
		Intent intent = new Intent(mContext, goToClass);
		if (_user != null) {
			intent.putExtra("userID", String.valueOf(_user.id));
			intent.putExtra("MWTFollowingsActivity", 1);
			mContext.startActivity(intent);
		}
		
	}


	/**
	 * Last touch coordinates relative to the avatar, used by onLongClick to place the popup.
	 */
	private int motionX,motionY;
	// remembers the touch position so the report popup can be placed there on long click
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int viewX = view.getWidth();
		int viewY = view.getHeight();
		motionX=(int)event.getX();
		motionY = (int)event.getY();
		view.setOnLongClickListener(this);
		float downY=view.getY();
		return false;
	}

	@Override
	public boolean onLongClick(View view) {
		if (!TextUtils.isEmpty(userId)) {
			if (pw!=null) {
				pw.dismiss();
			}
			try {

				ImageView iv_show=new ImageView(mContext);
				ViewGroup.LayoutParams paramMsg = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				iv_show.setLayoutParams(paramMsg);
				iv_show.setImageResource(R.drawable.ic_report);
				pw = new PopupWindow(iv_show,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);
				int viewX = (int)view.getX();
				int viewXW = view.getWidth();
				int viewY = view.getHeight();
				// A background drawable together with setOutsideTouchable lets a touch outside the
				// popup close it.
				pw.setBackgroundDrawable(new BitmapDrawable());
				pw.setOutsideTouchable(true);
				pw.setAnimationStyle(R.style.PopupAnimation);
				// Measuring with zero specs, which means UNSPECIFIED, gives the icon's natural
				// size for the offsets.
				iv_show.measure(0,0);
				int w = iv_show.getMeasuredWidth();
				int h = iv_show.getMeasuredHeight();
				int xoff = motionX - w/2+SystemUtils.px2dp(mContext, 1f);
				int yoff = motionY - viewY - h*2;
				pw.showAsDropDown(view, xoff, yoff);

				iv_show.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reports the displayed user by numeric id; success and failure each show
						// a toast and close the popup.
						CircleManager.getInstall(mContext).setUserReport(Long.parseLong(userId), new OnAsyncHttpResultListener() {

							@Override
							public void onSuccess(String json) {

								Toast.makeText(mContext, "投诉成功！", Toast.LENGTH_SHORT).show();
								pw.dismiss();

							}

							@Override
							public void onFailure(int code, String message) {

								Toast.makeText(mContext, "投诉失败！", Toast.LENGTH_SHORT).show();

								pw.dismiss();
							}

							@Override
							public void onCache(int code, String json) {

							}
						});
					}
				});
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		// Returning true consumes the long press so no click follows it.
		return true;
	}


}
