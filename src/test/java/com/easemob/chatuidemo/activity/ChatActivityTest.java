/*
 * Drives ChatActivity under Robolectric against the in-process chat manager. Messages are injected
 * as if received, the activity is built from an Intent, and the assertions read back the rendered
 * list rows and the stored conversation. Other tests reuse the static helpers msg and incoming to
 * fake incoming traffic. Each test builds its peer or group id with a System.nanoTime suffix, so
 * conversations that other tests leave in the shared manager don't collide.
 */
package com.easemob.chatuidemo.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.widget.*;

import com.easemob.chat.*;
import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Builds a received text message. A non-null group turns it into a group message whose receipt
     * is the group id; otherwise it stays a one-to-one message from the sender.
     */
    public static EMMessage msg(String from, String group, String text) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        if (group != null) {
            m.setChatType(EMMessage.ChatType.GroupChat);
            m.setReceipt(group);
        }
        m.addBody(new TextMessageBody(text));
        return m;
    }

    public static void incoming(String from, String group, String text) {
        EMChatManager.getInstance().deliverIncoming(msg(from, group, text));
    }

    /**
     * Each row is rendered anew with a null convertView and read as a plain TextView of sender,
     * full-width colon, then text. The idle call runs posted work first, so the list includes
     * recent messages.
     */
    private static List<String> rows(ChatActivity a) {
        ListView lv = (ListView) a.findViewById(R.id.chat_list);
        TestSupport.idleUntil(() -> true);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            out.add(((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString());
        return out;
    }

    private static void send(ChatActivity a, String text) {
        ((EditText) a.findViewById(R.id.chat_input)).setText(text);
        a.findViewById(R.id.chat_send).performClick();
    }

    @Test
    public void userChatShowsAndSends() {
        String peer = "qj" + System.nanoTime();
        incoming(peer, null, "你好");
        incoming(peer, null, "在吗");
        // The chatMessage extra is sent as the first outgoing message when the screen opens, which
        // is why it shows third in the expected rows, after the two earlier incoming ones.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", peer).putExtra("chatMessage", "看看这张图");
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity a = c.get();
        EMConversation conv = EMChatManager.getInstance().getConversation(peer);
        // Opening the chat marks the messages already in the conversation as read.
        assertEquals(0, conv.getUnreadMsgCount());
        send(a, "");
        assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
        send(a, "我在");
        incoming(peer, null, "好的");
        // The expected order is arrival order: two received, the extra's message, the typed one,
        // then the reply that came in while the screen was open.
        assertEquals(List.of(peer + "：你好", peer + "：在吗", "我：看看这张图", "我：我在", peer + "：好的"), rows(a));
        // Index 3 is the typed message, and its recipient must be the peer.
        assertEquals(peer, conv.getAllMessages().get(3).getTo());
        assertEquals(0, conv.getUnreadMsgCount());
        Bundle state = new Bundle();
        // The activity is recreated from the saved bundle, and all five rows must come back, none
        // lost or doubled.
        c.saveInstanceState(state).pause().stop().destroy();
        assertEquals(5, rows(Robolectric.buildActivity(ChatActivity.class, intent).setup(state).get()).size());
    }

    @Test
    public void groupChatShowsAndSends() {
        String gid = "g" + System.nanoTime();
        incoming("qj102", gid, "大家好");
        incoming("qj103", gid, "欢迎");
        // chatType 2 selects group mode, with groupId as the target instead of userId.
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("chatType", 2).putExtra("groupId", gid)).setup().get();
        send(a, "谢谢");
        assertEquals(List.of("qj102：大家好", "qj103：欢迎", "我：谢谢"), rows(a));
        EMMessage sent = EMChatManager.getInstance().getConversation(gid).getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        assertEquals(gid, sent.getTo());
    }
}
