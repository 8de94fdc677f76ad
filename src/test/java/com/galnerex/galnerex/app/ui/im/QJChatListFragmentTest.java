/*
 * Tests the conversation list of QJChatListFragment and the callback outcome of
 * ChatMessageChanger. The ids created here end with one nanoTime suffix, so rows left in the
 * shared chat manager by other tests are skipped.
 */
package com.galnerex.galnerex.app.ui.im;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.easemob.chat.*;
import com.easemob.chatuidemo.activity.ChatActivityTest;
import com.galnerex.weitu.app.common.MWTCallback;
import com.galnerex.weitu.app.protocol.MWTError;
import com.galnerex.weitu.app.ui.circle.ChatMessageChanger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QJChatListFragmentTest {
    @Test
    public void listsConversationsLatestFirst() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        QJChatListFragment f = new QJChatListFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        String id = "" + System.nanoTime(), a = "qja" + id, b = "qjb" + id, g = "g" + id;
        // An empty conversation is created, and it must not appear among the rows.
        EMChatManager.getInstance().getConversation("qje" + id);
        ChatActivityTest.incoming(a, null, "一");
        // The short sleeps keep the message timestamps distinct, so latest-first order is well
        // defined.
        Thread.sleep(5);
        ChatActivityTest.incoming("qj102", g, "二");
        Thread.sleep(5);
        ChatActivityTest.incoming(b, null, "三");
        Thread.sleep(5);
        ChatActivityTest.incoming(a, null, "四");
        // refresh reloads the list from the chat manager after the messages have arrived.
        f.refresh();
        ListView lv = (ListView) f.getView();
        List<String> rows = new ArrayList<>();
        int pa = -1, pg = -1;
        for (int i = 0; i < lv.getCount(); i++) {
            String peer = ((EMConversation) lv.getItemAtPosition(i)).getUserName();
            if (!peer.endsWith(id)) continue;
            View row = lv.getAdapter().getView(i, null, lv);
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + " "
                    + ((TextView) row.findViewById(android.R.id.text2)).getText());
            if (peer.equals(a)) pa = i;
            if (peer.equals(g)) pg = i;
        }
        // Rows are ordered by their latest message, so a's fourth message puts it ahead of b and
        // the group. Each row shows the peer id and the last message text.
        assertEquals(List.of(a + " 四", b + " 三", g + " 二"), rows);
        // A one-to-one row opens the chat with userId. A group row opens it with chatType 2 and
        // groupId.
        lv.performItemClick(null, pa, pa);
        assertEquals(a, shadowOf(host).getNextStartedActivity().getStringExtra("userId"));
        lv.performItemClick(null, pg, pg);
        Intent group = shadowOf(host).getNextStartedActivity();
        assertEquals(2, group.getIntExtra("chatType", 0));
        assertEquals(g, group.getStringExtra("groupId"));
    }

    @Test
    public void unreadDecidesChangerOutcome() {
        final List<String> got = new ArrayList<>();
        MWTCallback cb = new MWTCallback() {
            @Override
            public void success() {
                got.add("success");
            }

            @Override
            public void failure(MWTError error) {
                got.add("failure");
            }
        };
        // Everything is marked read first so that unread messages left by other tests don't count.
        // The outcome is failure with nothing unread, success once a conversation has unread
        // messages, and failure again after marking them read.
        for (EMConversation c : EMChatManager.getInstance().getAllConversations().values()) c.markAllMessagesAsRead();
        new ChatMessageChanger().loadConversationsWithRecentChat(cb);
        String peer = "qj" + System.nanoTime();
        ChatActivityTest.incoming(peer, null, "一");
        ChatActivityTest.incoming(peer, null, "二");
        new ChatMessageChanger().loadConversationsWithRecentChat(cb);
        EMChatManager.getInstance().getConversation(peer).markAllMessagesAsRead();
        new ChatMessageChanger().loadConversationsWithRecentChat(cb);
        assertEquals(List.of("failure", "success", "failure"), got);
    }
}
