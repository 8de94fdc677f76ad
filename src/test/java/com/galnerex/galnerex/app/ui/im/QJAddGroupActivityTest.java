/*
 * Tests QJAddGroupActivity against the local backend server. The signed-in user's friends are
 * listed, sorted with letter headers, and a side letter bar jumps through the list. Confirming
 * either creates a new group and opens its chat, or adds the checked friends to an existing group
 * and broadcasts the new members. setUp starts the server and sets up image loading, and tearDown
 * stops it. open signs a user in and launches the screen with a groupId, where an empty id means a
 * new group, and an optional group name.
 */
package com.galnerex.galnerex.app.ui.im;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.galnerex.server.BackendServer;
import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class QJAddGroupActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.picasso();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private QJAddGroupActivity open(int user, String groupId, String groupName) {
        TestSupport.signIn(user, "u" + user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QJAddGroupActivity.class).putExtra("groupId", groupId);
        if (groupName != null) intent.putExtra("groupName", groupName);
        return Robolectric.buildActivity(QJAddGroupActivity.class, intent).setup().get();
    }

    /**
     * Calls a server endpoint directly through the app's base URL, changing the follow data before
     * the screen loads.
     */
    private static void call(String path) throws Exception {
        new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path).openStream().close();
    }

    private static ListView list(QJAddGroupActivity a, int n) {
        final ListView lv = (ListView) a.findViewById(R.id.userLV);
        // Waits until both the adapter count and the laid-out child rows equal n, so that
        // getChildAt can address rows by position.
        assertTrue(TestSupport.idleUntil(() -> lv.getCount() == n && lv.getChildCount() == n));
        return lv;
    }

    private static void tap(ListView lv, int... rows) {
        // Clicks each row in turn; a row given twice is toggled back off.
        for (int r : rows) lv.performItemClick(lv.getChildAt(r), r, r);
    }

    private static void done(QJAddGroupActivity a) {
        a.findViewById(R.id.mwt_title_right).performClick();
    }

    @Test
    public void newGroupFromCheckedFriends() throws Exception {
        // User 101 follows 107 first, which makes five friends in the list.
        call("userFollow/save.user?ticket=ticket-101&followId=107");
        QJAddGroupActivity a = open(101, "", null);
        ListView lv = list(a, 5);
        List<String> names = new ArrayList<>(), headers = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            View row = lv.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.ga_name)).getText().toString());
            TextView h = (TextView) row.findViewById(R.id.ga_header);
            headers.add(h.getVisibility() == View.VISIBLE ? h.getText().toString() : "");
        }
        assertEquals(Arrays.asList("8号摄影", "Amy", "陈默", "陈晨", "王一帆"), names);
        // A header shows only on the first row of each initial: names not starting with a Latin
        // letter go under #, and the two names sorted under C share one header.
        assertEquals(Arrays.asList("#", "A", "C", "", "W"), headers);

        View bar = a.findViewById(R.id.letterIndexerView_main);
        // The bar is split into 27 equal slots, and y is a slot's centre, height × (slot + 0.5) /
        // 27, with action 0 being ACTION_DOWN. Slot 2 must select row 2, and slot 22 must select
        // row 4.
        for (int[] letterRow : new int[][]{{2, 2}, {22, 4}}) {
            long t = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, 0, 5, bar.getHeight() * (letterRow[0] + .5f) / 27, 0));
            TestSupport.idleUntil(() -> true);
            assertEquals(letterRow[1], lv.getSelectedItemPosition());
        }

        done(a);
        // Confirming with nothing checked only shows a toast.
        assertEquals("请选择群成员", ShadowToast.getTextOfLatestToast());
        // Rows 1 and 3 end checked; row 4, tapped twice, ends unchecked.
        tap(lv, 1, 3, 4, 4);
        assertTrue(((CheckBox) lv.getChildAt(3).findViewById(R.id.ga_check)).isChecked());
        assertFalse(((CheckBox) lv.getChildAt(4).findViewById(R.id.ga_check)).isChecked());
        done(a);
        assertTrue(TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("chatType", 0));
        String gid = chat.getStringExtra("groupId");
        // The members are the checked friends in row order, followed by the creator.
        assertEquals(Arrays.asList("qj104", "qj107", "qj101"), EMGroupManager.getInstance().getGroup(gid).getMembers());
        // The new group's last message is the welcome text.
        assertEquals("欢迎加入群聊", EMChatManager.getInstance().getConversation(gid).getLastMessage().getBody().getMessage());
        assertTrue(a.isFinishing());
    }

    /**
     * Registers a receiver for the group-add broadcast and collects its newmembers array; the
     * returned list fills in later.
     */
    private static List<String> added() {
        final List<String> got = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                got.addAll(Arrays.asList(i.getStringArrayExtra("newmembers")));
            }
        }, new IntentFilter("com.galnerex.group.add"));
        return got;
    }

    @Test
    public void addsCheckedFriendsToGivenGroup() throws Exception {
        String gid = EMGroupManager.getInstance().createPublicGroup("g", "g", new String[]{"qj101"}, false, 500).getGroupId();
        final List<String> got = added();
        QJAddGroupActivity a = open(101, gid, "g");
        tap(list(a, 4), 0, 3);
        done(a);
        TestSupport.idleUntil(() -> !got.isEmpty());
        // The broadcast carries only the new members, and they are appended after the existing one
        // in tapped row order. No chat is opened for an existing group.
        assertEquals(Arrays.asList("qj105", "qj103"), got);
        assertEquals(Arrays.asList("qj101", "qj105", "qj103"), EMGroupManager.getInstance().getGroup(gid).getMembers());
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void failedAddIsShownAndTheScreenStays() {
        final List<String> got = added();
        // An unknown group id makes the add fail: a toast shows, nothing is broadcast, and the
        // screen stays open.
        QJAddGroupActivity a = open(101, "no-such-group", "g");
        tap(list(a, 4), 0);
        done(a);
        assertTrue(TestSupport.idleUntil(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(got.isEmpty());
        assertFalse(a.isFinishing());
    }

    @Test
    public void nameWithLeadingSpaceGoesUnderHash() {
        // Renaming user 104 to ' Amy' places it at row 1, and the shown name keeps the leading
        // space.
        server.rename(104, " Amy");
        ListView lv = list(open(101, "", null), 4);
        assertEquals(" Amy", ((TextView) lv.getChildAt(1).findViewById(R.id.ga_name)).getText().toString());
    }

    @Test
    public void tipWithoutFriends() throws Exception {
        // User 106 unfollows 102, which leaves no friends, so the tip shows and the list is empty.
        call("userFollow/cancel.user?ticket=ticket-106&followId=102");
        QJAddGroupActivity a = open(106, "", null);
        final View tip = a.findViewById(R.id.tipText);
        assertTrue(TestSupport.idleUntil(() -> tip.getVisibility() == View.VISIBLE));
        assertEquals(0, ((ListView) a.findViewById(R.id.userLV)).getCount());
    }
}
