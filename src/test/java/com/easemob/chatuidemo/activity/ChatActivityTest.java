package com.easemob.chatuidemo.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    public static EMMessage incoming(String from, String to, String text, boolean group) {
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        m.setFrom(from);
        if (group) {
            m.setChatType(EMMessage.ChatType.GroupChat);
            m.setReceipt(to);
        }
        m.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().deliverIncoming(m);
        return m;
    }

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
        incoming(peer, null, "你好", false);
        incoming(peer, null, "在吗", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", peer).putExtra("chatMessage", "看看这张图");
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity a = c.get();
        EMConversation conv = EMChatManager.getInstance().getConversation(peer);
        assertEquals(0, conv.getUnreadMsgCount());
        send(a, "");
        assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
        send(a, "我在");
        incoming(peer, null, "好的", false);
        assertEquals(List.of(peer + "：你好", peer + "：在吗", "我：看看这张图", "我：我在", peer + "：好的"), rows(a));
        assertEquals(peer, conv.getLastMessage().getFrom());
        assertEquals(peer, conv.getAllMessages().get(3).getTo());
        assertEquals(0, conv.getUnreadMsgCount());

        Bundle state = new Bundle();
        c.saveInstanceState(state).pause().stop().destroy();
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, intent).setup(state).get();
        assertEquals(5, rows(again).size());
    }

    @Test
    public void groupChatShowsAndSends() {
        String gid = "g" + System.nanoTime();
        incoming("qj102", gid, "大家好", true);
        incoming("qj103", gid, "欢迎", true);
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("chatType", 2).putExtra("groupId", gid)).setup().get();
        send(a, "谢谢");
        assertEquals(List.of("qj102：大家好", "qj103：欢迎", "我：谢谢"), rows(a));
        EMMessage sent = EMChatManager.getInstance().getConversation(gid).getLastMessage();
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        assertEquals(gid, sent.getTo());
    }
}
