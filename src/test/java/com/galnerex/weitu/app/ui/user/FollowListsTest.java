/*
 * Drives the follower and following screens end to end against the test backend. The screen is
 * fixed at 360x740dp and native graphics are on, so layout and text measurement really run. rows()
 * waits until the list inside mwt_content has n items and n laid-out children, then renders each
 * as "header name label". state() reaches each row's button through its ViewHolder tag. Tests
 * cover opening the lists from a profile, following and unfollowing from them, the own following
 * list, the signed-out prompt, and a nickname line that must wrap without overflowing.
 */
package com.galnerex.weitu.app.ui.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Layout;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galnerex.server.BackendServer;
import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class FollowListsTest {
    BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.picasso();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Builds and fully starts whichever Activity class the intent's component names, so an intent
     * captured with getNextStartedActivity can be launched. Class.forName returns Class<?>, hence
     * the unchecked cast.
     */
    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /**
     * The user id is passed as a string extra under "userID".
     */
    static Activity start(Class<?> screen, String userId) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("userID", userId));
    }

    /** Waits for n rows and gives "header name label" per row, the header only where it shows. */
    static List<String> rows(Activity a, int n) {
        // The list is the first child of mwt_content. The wait also checks getChildCount, because
        // row views exist only after layout and the loop below reads children by index.
        ListView lv = (ListView) ((ViewGroup) a.findViewById(R.id.mwt_content)).getChildAt(0);
        assertTrue(TestSupport.idleUntil(() -> lv.getCount() == n && lv.getChildCount() == n));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            TextView header = lv.getChildAt(i).findViewById(R.id.follow_header);
            // isShown is false when the header or any ancestor is hidden, so a repeated letter is
            // left out of the string. For example a row whose header is hidden yields just "name
            // label".
            rows.add((header.isShown() ? header.getText() + " " : "") + ((TextView) lv.getChildAt(i).findViewById(R.id.followName)).getText()
                    + " " + state(a, i).getText());
        }
        return rows;
    }

    static TextView state(Activity a, int row) {
        ListView lv = (ListView) ((ViewGroup) a.findViewById(R.id.mwt_content)).getChildAt(0);
        return ((FollowAdapter.ViewHolder) lv.getChildAt(row).getTag()).followState;
    }

    @Test
    public void profileButtonsOpenFansAndFollowsThatFollowOnTheServer() throws Exception {
        // User 101 views user 102's profile. The test waits for "ID:102" in the nickname before
        // clicking the fans button, since the counts and lists depend on the loaded profile.
        TestSupport.signIn(101, "林小溪");
        Activity profile = start(NewOtherUserActivity.class, "102");
        TextView name = profile.findViewById(R.id.NicknameTextView);
        assertTrue(TestSupport.idleUntil(() -> name.getText().toString().contains("ID:102")));
        profile.findViewById(R.id.uploadedButton).performClick();
        Activity fans = open(shadowOf(profile).getNextStartedActivity());
        // The fourth row belongs to user 106, as the server check shows. Its follow button must
        // flip to the friend label and add 106 to 101's follows.
        assertEquals(Arrays.asList("A Amy + 关注", "L 林小溪 + 关注", "W 王一帆 好友", "X 新用户 + 关注"), rows(fans, 4));
        state(fans, 3).performClick();
        assertTrue(TestSupport.idleUntil(() -> state(fans, 3).getText().toString().equals("好友")));
        assertTrue(server.followsOf(101).contains(106));

        // The follows button opens the following list. The second row, shown as a friend, is
        // unfollowed there, its label turns back to the follow button and 103 leaves 101's
        // follows.
        profile.findViewById(R.id.DownloadedButton).performClick();
        Activity follows = open(shadowOf(profile).getNextStartedActivity());
        assertEquals(Arrays.asList("L 林小溪 + 关注", "W 王一帆 好友"), rows(follows, 2));
        state(follows, 1).performClick();
        assertTrue(TestSupport.idleUntil(() -> state(follows, 1).getText().toString().equals("+ 关注")));
        assertFalse(server.followsOf(101).contains(103));
    }

    /**
     * Signed out, this loads profile 105. Each laid-out line of the nickname is measured up to
     * getLineVisibleEnd, which excludes trailing whitespace, and must fit within the view width
     * minus its total left and right padding.
     */
    @Test
    public void profileNameLineWrapsWhole() throws Exception {
        Activity profile = start(NewOtherUserActivity.class, "105");
        TextView name = profile.findViewById(R.id.NicknameTextView);
        assertTrue(TestSupport.idleUntil(() -> name.getText().toString().contains("ID:105")));
        Layout line = name.getLayout();
        for (int i = 0; i < line.getLineCount(); i++) {
            float width = Layout.getDesiredWidth(name.getText(), line.getLineStart(i), line.getLineVisibleEnd(i), name.getPaint());
            assertTrue(width <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight());
        }
    }

    @Test
    public void ownFollowingListShowsWhoFollowsBackAndCancelRemovesTheRow() throws Exception {
        TestSupport.signIn(101, "林小溪");
        // Rows are ordered "#", "C", "W". The third row shows the unfollow label, and clicking it
        // removes the row; rows(own, 2) waits for the shrink, after which the server list must be
        // exactly 102 then 105.
        Activity own = start(MWTFollowingsActivity.class, "101");
        assertEquals(Arrays.asList("# 8号摄影 好友", "C 陈默 好友", "W 王一帆 取消关注"), rows(own, 3));
        state(own, 2).performClick();
        rows(own, 2);
        assertEquals(Arrays.asList(102, 105), server.followsOf(101));
    }

    @Test
    public void signedOutTheListShowsAndTheButtonAsksToSignIn() throws Exception {
        // Without sign-in the list still loads and every row shows the follow button. The click
        // shows the sign-in dialog at once, without idling, and the server is untouched.
        Activity fans = start(MWTFollowerActivity.class, "102");
        assertEquals(Arrays.asList("A Amy + 关注", "L 林小溪 + 关注", "W 王一帆 + 关注", "X 新用户 + 关注"), rows(fans, 4));
        state(fans, 0).performClick();
        assertEquals("请在登录后使用关注功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(server.followsOf(101).contains(104));
    }
}
