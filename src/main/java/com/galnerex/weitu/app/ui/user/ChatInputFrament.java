/*
 * Chat input box fragment with a send-present area. newInstance stores the target user ID in the
 * arguments, and onCreateView reads it back into mUserID. Tapping the present area broadcasts
 * NewOtherUserActivity.PresentBoardcast with mUserID. Pressing Enter passes the login check,
 * rejects empty text, and then sendMessage opens ChatActivity addressed to the user given to
 * setUserInfo. The broadcast and the chat use different sources for the user ID, so newInstance
 * and setUserInfo must both be called for both actions to work.
 */
package com.galnerex.weitu.app.ui.user;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.galnerex.weitu.R;
import com.easemob.chatuidemo.domain.UserInfoData;
import com.galnerex.weitu.app.ui.common.PreImeEditText;
import com.galnerex.weitu.app.utils.SystemUtils;
import com.galnerex.weitu.app.utils.TiplandingDialogUtil;

/**
 * 聊天输入框Frament
 * 
 */
public class ChatInputFrament extends Fragment {

	public static final String TAG = ChatInputFrament.class.getSimpleName();

	private Context context;

	/**
	 * Set only from the arguments in onCreateView; it stays null when the fragment was built
	 * without newInstance.
	 */
	private String mUserID;
	public static final String USERID = "userid";
	private PreImeEditText input_commentText;
	private RelativeLayout rl_inputsendpre;
	public static final String CHATMESSAGE = "chatMessage";

	/**
	 * Null until setUserInfo is called, and while it is null sendMessage does nothing.
	 */
	private UserInfoData userInfoData;

	static final int ITEM_TAKE_PICTURE = 1;
	static final int ITEM_PICTURE = 2;
	static final int ITEM_LOCATION = 3;

	protected static final int REQUEST_CODE_LOCAL = 3;
	protected static final int REQUEST_CODE_CAMERA = 2;
	// 红包
	private static final int ITEM_RED_PACKET = 16;

	// 红包
	public static final int REQUEST_CODE_SEND_RED_PACKET = 16;

	public static ChatInputFrament newInstance(String userID) {
		ChatInputFrament chatInputFrament = new ChatInputFrament();
		Bundle bundle = new Bundle();
		bundle.putString(USERID, userID);
		chatInputFrament.setArguments(bundle);
		return chatInputFrament;
	}

	public void setUserInfo(UserInfoData userInfoData) {
		this.userInfoData = userInfoData;
	}

	// 条目标题
	protected int[] itemStrings = { R.string.attach_take_pic, R.string.attach_picture };
	// 条目图标
	protected int[] itemdrawables = { R.drawable.ease_chat_takepic_selector, R.drawable.ease_chat_image_selector };
	// 条目id
	protected int[] itemIds = { ITEM_TAKE_PICTURE, ITEM_PICTURE };

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_input, container, false);
		context = getActivity();

		// With no arguments mUserID stays null, and the present broadcast then carries null.
		if (getArguments() != null) {
			mUserID = getArguments().getString(USERID);
		}
		initView(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}

	}

	private void initView(View view) {
		input_commentText = (PreImeEditText) view.findViewById(R.id.input_commentText);
		rl_inputsendpre = (RelativeLayout) view.findViewById(R.id.rl_inputsendpre);
		// Both listeners are field initializers, so they already exist when initView runs during
		// onCreateView.
		rl_inputsendpre.setOnClickListener(sendpresent);
		input_commentText.setOnKeyListener(EnteyKey);
	}

	View.OnClickListener sendpresent = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Goes out through the hosting activity; any receiver registered for this action gets
			// the ID under the key "userId".
			intent.setAction(NewOtherUserActivity.PresentBoardcast);
			intent.putExtra("userId", mUserID);
			getActivity().sendBroadcast(intent);

		}
	};
	/**
	 * 键盘监听事件
	 */
	View.OnKeyListener EnteyKey = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Returning true consumes both the down and the up event of Enter, so the EditText
			// never handles Enter itself; other keys return false and type normally.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// The message goes out once, on key down, and only when pleaseLoad returns false.
				// Otherwise that call has already shown its login prompt.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& !TiplandingDialogUtil.pleaseLoad(getActivity(), "请登录后使用该功能")) {
					String content = input_commentText.getText().toString();
					// isEmpty checks only length, so text made only of spaces is still sent.
					if (TextUtils.isEmpty(content)) {
						SystemUtils.showToastShort(getActivity(), "不能发送空消息");
					} else {
						sendMessage(content);
					}
				}

				return true;
			} else {
				return false;
			}
		}

	};

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/***
	 * 关闭键盘
	 */
	public void dissKeyboard() {

		// Needs the view to be created first, because input_commentText is assigned in initView.
		SystemUtils.hideKeyboard(getActivity(), input_commentText);

	}

	/**
	 * 跳转聊天
	 */
	public void sendMessage(String content) {
		if (userInfoData != null) {

			Intent intent = new Intent(getActivity(), ChatActivity.class);

			// The chat ID is "qj" followed by the user id; for example id 123 gives "qj123". The
			// input text is not cleared after sending.
			intent.putExtra("userId", "qj" + userInfoData.id);
			intent.putExtra("isAppStart", 1);
			intent.putExtra(CHATMESSAGE, content);
			getActivity().startActivity(intent);

		}
	}

}
