package com.galnerex.weitu.app.ui.circle;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.galnerex.weitu.app.common.MWTCallback;
import com.galnerex.weitu.app.protocol.MWTError;

/**
 * Looks through the IM conversations: success when one has unread messages, failure otherwise.
 */
public class ChatMessageChanger {

	public void loadConversationsWithRecentChat(MWTCallback callback) {
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getUnreadMsgCount() > 0) {
				callback.success();
				return;
			}
		}
		callback.failure(new MWTError(0, "没有未读消息"));
	}
}
