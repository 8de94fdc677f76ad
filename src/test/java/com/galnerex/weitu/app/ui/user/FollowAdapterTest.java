/*
 * Tests FollowAdapter on its own against the test backend. Each test builds an adapter over
 * hand-made FollowModel rows and renders them with getView. It then checks header letters, state
 * labels and the section index. After clicking a state button it checks three results: the
 * server's follow set for user 101, the listener calls recorded in told, and the last FRUSH
 * broadcast. setUp starts the server, configures Picasso, signs in user 101 and creates the host
 * Activity before any adapter is built. The boolean passed to the constructor picks the following
 * list, where a cancel removes the row, or the fans list, where the button toggles in place.
 */
package com.galnerex.weitu.app.ui.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnerex.server.BackendServer;
import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.listener.OnFollowOnListener;
import com.galnerex.weitu.app.protocol.FollowModel;
import com.galnerex.weitu.app.ui.circle.CircleFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FollowAdapterTest {
    BackendServer server;
    Activity host;
    /**
     * One entry per listener callback, in call order, so a test can assert exactly which callbacks
     * fired and with what arguments; JUnit makes a new test instance per test, so each test starts
     * with an empty list.
     */
    List<String> told = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.picasso();
        TestSupport.signIn(101, "林小溪");
        host = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * The mutual argument lands in meFollowed, which selects the state label shown by the adapter,
     * as the label assertions in the tests below show for both list kinds.
     */
    static FollowModel m(int id, String name, String header, boolean mutual) {
        FollowModel f = new FollowModel();
        f.userId = id;
        f.nickName = name;
        f.headerName = header;
        f.meFollowed = mutual;
        return f;
    }

    /**
     * The rows are copied into an ArrayList because Arrays.asList alone is fixed-size, and
     * cancelling in the following list makes the count drop from 3 to 2. The listener records
     * "cancel <isFollowing> <userId>" or "follow <userId>".
     */
    FollowAdapter adapter(boolean following, FollowModel... rows) {
        FollowAdapter ad = new FollowAdapter(host, following);
        ad.setmFollowModels(new ArrayList<>(Arrays.asList(rows)));
        ad.setOnFollowOnListener(new OnFollowOnListener() {
            public void cancelFollowing(boolean isFollowing, FollowModel model) {
                told.add("cancel " + isFollowing + " " + model.userId);
            }

            public void following(FollowModel model) {
                told.add("follow " + model.userId);
            }
        });
        return ad;
    }

    /**
     * The state label is read from the ViewHolder stored as the row's tag; every other id is
     * looked up with findViewById.
     */
    static TextView v(View row, int id) {
        return id == R.id.follow_state ? ((FollowAdapter.ViewHolder) row.getTag()).followState : (TextView) row.findViewById(id);
    }

    /**
     * Walks the recorded broadcasts from newest to oldest and returns the most recent one whose
     * action is CircleFragment.FRUSH, or null if none was sent.
     */
    static Intent lastFrush() {
        List<Intent> all = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = all.size() - 1; i >= 0; i--) if (CircleFragment.FRUSH.equals(all.get(i).getAction())) return all.get(i);
        return null;
    }

    @Test
    public void followingListShowsLettersAndCancelRemovesRow() {
        // Two adjacent rows share the letter "W", so the header shows on the first "W" row (index
        // 1) and is GONE on the second (index 2).
        FollowAdapter ad = adapter(true, m(102, "陈默", "C", true), m(103, "王一帆", "W", false), m(105, "吴影", "W", true));
        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) rows[i] = ad.getView(i, null, null);
        assertEquals("C", v(rows[0], R.id.follow_header).getText().toString());
        assertEquals("W", v(rows[1], R.id.follow_header).getText().toString());
        assertEquals(View.GONE, v(rows[2], R.id.follow_header).getVisibility());
        assertEquals(Arrays.asList("好友", "取消关注", "好友"), Arrays.asList(v(rows[0], R.id.follow_state).getText().toString(),
                v(rows[1], R.id.follow_state).getText().toString(), v(rows[2], R.id.follow_state).getText().toString()));
        // The expected sections are the search entry followed by "W", and section 1 ("W") maps to
        // list position 1.
        assertArrayEquals(new Object[]{"搜索", "W"}, ad.getSections());
        assertEquals(1, ad.getPositionForSection(1));
        // Clicking the unfollow label of user 103 goes through the server, and idleUntil waits
        // until the adapter has dropped that row.
        v(rows[1], R.id.follow_state).performClick();
        assertTrue(TestSupport.idleUntil(() -> ad.getCount() == 2));
        assertFalse(server.followsOf(101).contains(103));
        assertEquals(Arrays.asList("cancel true 103"), told);
        // The refresh broadcast carries the affected user id and followed=false; the defaults 0
        // and true make the asserts fail if either extra is missing.
        assertEquals(103, lastFrush().getIntExtra(CircleFragment.CIRCLEUSERID, 0));
        assertFalse(lastFrush().getBooleanExtra(CircleFragment.CIRCLEFOLLOWED, true));
    }

    @Test
    public void fansListFollowsBackAndCancelsInPlace() {
        // In the fans list, user 104 is not followed and shows the follow button, while user 102
        // shows the friend label.
        FollowAdapter ad = adapter(false, m(104, "Amy", "A", false), m(102, "陈默", "C", true));
        View row = ad.getView(0, null, null);
        TextView state = v(row, R.id.follow_state);
        assertEquals("+ 关注", state.getText().toString());
        assertEquals("好友", v(ad.getView(1, null, null), R.id.follow_state).getText().toString());
        // The first click follows back. The label becomes the friend label, 104 joins 101's
        // follows on the server, the model's meFollowed turns true and the broadcast says
        // followed=true.
        state.performClick();
        assertTrue(TestSupport.idleUntil(() -> state.getText().toString().equals("好友")));
        assertTrue(server.followsOf(101).contains(104) && ad.getItem(0).meFollowed);
        assertTrue(lastFrush().getBooleanExtra(CircleFragment.CIRCLEFOLLOWED, false));
        assertEquals(104, lastFrush().getIntExtra(CircleFragment.CIRCLEUSERID, 0));
        // The second click cancels in place: the label returns to the follow button, but unlike
        // the following list the row stays, so the count is still 2.
        state.performClick();
        assertTrue(TestSupport.idleUntil(() -> state.getText().toString().equals("+ 关注")));
        assertFalse(server.followsOf(101).contains(104));
        assertEquals(2, ad.getCount());
        assertEquals(Arrays.asList("follow 104", "cancel false 104"), told);

        // Clearing the "mwt_user" preferences signs the user out. The next click must show the
        // sign-in dialog after 300 ms of looper time, and the server must stay unchanged.
        RuntimeEnvironment.getApplication().getSharedPreferences("mwt_user", 0).edit().clear().commit();
        state.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals("请在登录后使用关注功能", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(server.followsOf(101).contains(104));

        // Tapping the avatar opens NewOtherUserActivity with the user id as the string "104".
        row.findViewById(R.id.follow_ItemImage).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(NewOtherUserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("104", open.getStringExtra("userID"));
    }
}
