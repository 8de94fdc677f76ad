/*
 * Shows one IM conversation and sends text into it. onCreate picks the peer from the intent: the
 * group id when chatType is 2, otherwise the user id. It then binds the conversation's messages to
 * an ArrayAdapter and wires the send button. Both sendText and the SDK event listener end in
 * refresh, which marks messages read and scrolls to the last row. The listener is registered only
 * between onResume and onPause, and onResume also calls refresh, so the list is redrawn on return.
 */
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;
import com.galnerex.weitu.app.ui.user.ChatInputFrament;

/**
 * One conversation: with a user ("userId" "qj<id>") or a group ("chatType" 2, "groupId"). Shows its
 * messages and sends typed text; a "chatMessage" extra is sent once on open.
 */
public class ChatActivity extends MWTBase2Activity {

	public static final int CHATTYPE_GROUP = 2;

	private int chatType;
	private String toChatUsername;
	private EMConversation conversation;
	private ArrayAdapter<EMMessage> adapter;
	private ListView listView;
	private EditText input;

	/**
	 * The event itself is not inspected; any notification triggers refresh. The refresh is posted
	 * with runOnUiThread because the adapter and ListView may only be touched on the main thread.
	 */
	private EMEventListener eventListener = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_social);
		// Any value other than 2, including the default 1 when the extra is missing, is treated as
		// a one-to-one chat read from "userId".
		chatType = getIntent().getIntExtra("chatType", 1);
		toChatUsername = chatType == CHATTYPE_GROUP ? getIntent().getStringExtra("groupId")
				: getIntent().getStringExtra("userId");
		setTitleText(toChatUsername);
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		listView = (ListView) findViewById(R.id.chat_list);
		input = (EditText) findViewById(R.id.chat_input);
		// Each row reuses the platform's one-TextView layout and replaces its text with a sender
		// label and the body. Outgoing messages get "我"; others get the sender id.
		adapter = new ArrayAdapter<EMMessage>(this, android.R.layout.simple_list_item_1, conversation.getAllMessages()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				EMMessage message = getItem(position);
				tv.setText((message.getDirect() == EMMessage.Direct.SEND ? "我" : message.getFrom()) + "："
						+ message.getBody().getMessage());
				return tv;
			}
		};
		listView.setAdapter(adapter);
		findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = input.getText().toString();
				// Only empty text is rejected; whitespace-only text passes TextUtils.isEmpty and
				// is sent as is.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(ChatActivity.this, "不能发送空消息", Toast.LENGTH_SHORT).show();
				} else {
					sendText(content);
					// The field is cleared as soon as sendText has queued the message, not when
					// delivery succeeds.
					input.setText("");
				}
			}
		});
		String chatMessage = getIntent().getStringExtra(ChatInputFrament.CHATMESSAGE);
		// savedInstanceState is null only on first creation, so the prefilled message is not sent
		// again when the activity is recreated, for example after rotation.
		if (savedInstanceState == null && !TextUtils.isEmpty(chatMessage)) {
			sendText(chatMessage);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so events reach this screen only while it is in
		// the foreground.
		EMChatManager.getInstance().registerEventListener(eventListener);
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(eventListener);
	}

	/**
	 * Runs after every send and every SDK event, so the unread count is cleared whenever the view
	 * updates while the screen is visible.
	 */
	private void refresh() {
		conversation.markAllMessagesAsRead();
		adapter.notifyDataSetChanged();
		listView.setSelection(adapter.getCount() - 1);
	}

	/**
	 * The message is added to the local conversation before sending, so it appears at once. A
	 * failure only shows a toast and leaves the message in the list.
	 */
	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// Only group chats change the chat type; otherwise the message keeps the type
		// createSendMessage gave it.
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(content));
		// The receipt is the peer or group id chosen in onCreate.
		message.setReceipt(toChatUsername);
		conversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int code, String error) {
				// The SDK callback may arrive off the main thread, so the toast is posted to the
				// UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		refresh();
	}
}
