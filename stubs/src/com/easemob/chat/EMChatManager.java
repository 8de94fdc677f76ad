// Stand-in for the Easemob IM SDK 2.x (com.easemob, not served; in memory, no server); written for this project.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();

    public static EMChatManager getInstance() {
        return instance;
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        getConversation(message.getTo()).addMessage(message);
        // The message is only stored locally and onSuccess runs at once on the calling thread,
        // while the SDK sends it to the server; onError and onProgress are never called here.
        callback.onSuccess();
    }

    public void registerEventListener(EMEventListener listener) {
        listeners.add(listener);
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    // Not in the SDK: what the IM server would push to this client.
    public void deliverIncoming(EMMessage message) {
        if (message.getType() == EMMessage.Type.CMD) {
            raise(EMNotifierEvent.Event.EventNewCMDMessage, message);
            return;
        }
        store(message);
        raise(EMNotifierEvent.Event.EventNewMessage, message);
    }

    public void deliverIncoming(List<EMMessage> offlineMessages) {
        for (EMMessage message : offlineMessages) {
            store(message);
        }
        raise(EMNotifierEvent.Event.EventOfflineMessage, offlineMessages);
    }

    public void deliverReadAck(EMMessage sentMessage) {
        raise(EMNotifierEvent.Event.EventReadAck, sentMessage);
    }

    private void store(EMMessage message) {
        message.unread = true;
        String peer = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
        getConversation(peer).addMessage(message);
    }

    private void raise(EMNotifierEvent.Event event, Object data) {
        EMNotifierEvent notifierEvent = new EMNotifierEvent(event, data);
        for (EMEventListener listener : listeners) {
            listener.onEvent(notifierEvent);
        }
    }
}
