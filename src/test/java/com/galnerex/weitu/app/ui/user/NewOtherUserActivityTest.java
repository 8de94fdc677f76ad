/*
 * Drives NewOtherUserActivity, the profile screen for another user or for oneself, against the
 * test backend, with user 101 signed in by default. open() starts the screen for a user id, keeps
 * its controller in c and activity in a, and waits until posts and the nickname have loaded.
 * adapter(), list(), text(), row() and next() all read through a, so tests juggling several
 * screens reassign a before using them. Tests cover header fields and post paging, following with
 * refusals from out-of-date screens, the follow broadcast, comments and replies, reporting, chat
 * and gifts, header navigation, and video playback tied to Wi-Fi and the activity lifecycle.
 */
package com.galnerex.weitu.app.ui.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.domain.UserInfoData;
import com.galnerex.billing.BillingStandIn;
import com.galnerex.server.BackendServer;
import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.protocol.CircleListData;
import com.galnerex.weitu.app.ui.Video.MediaHelp;
import com.galnerex.weitu.app.ui.circle.CircleFragment;
import com.galnerex.weitu.app.ui.enjoyplaying.SendPresentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewOtherUserActivityTest {
    BackendServer server;
    /**
     * Controller of the last opened screen, kept so a test can pause and resume it.
     */
    ActivityController<NewOtherUserActivity> c;
    NewOtherUserActivity a;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.picasso();
        TestSupport.signIn(101, "林小溪");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * The id is sent as a string extra; each call replaces c and a, so earlier screens must be
     * kept in local variables.
     */
    NewOtherUserActivity open(int id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewOtherUserActivity.class).putExtra("userID", "" + id);
        c = Robolectric.buildActivity(NewOtherUserActivity.class, i).setup();
        a = c.get();
        // Waits for both posts in the adapter and "ID:" in the nickname, so no test reads the
        // header or rows before both are filled.
        assertTrue(TestSupport.idleUntil(() -> adapter().getCount() > 0 && text(R.id.NicknameTextView).contains("ID:")));
        return a;
    }

    UserMeAdapter adapter() {
        // Header views make ListView wrap the adapter in a HeaderViewListAdapter; unwrapping gives
        // the UserMeAdapter, whose positions match post indices.
        return (UserMeAdapter) ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
    }

    ListView list() {
        return ((PullToRefreshListView) a.findViewById(R.id.new_other_ListView)).getRefreshableView();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    List<Long> ids() {
        List<Long> ids = new ArrayList<>();
        for (CircleListData d : adapter().getmCircleListData()) ids.add(d.id);
        return ids;
    }

    /**
     * Scrolls so post pos becomes visible and idles 50 ms for layout. The child index is pos plus
     * the header count minus the first visible position; for example pos 1 with 2 headers and
     * first visible 2 gives child 1.
     */
    View row(int pos) {
        list().setSelection(pos + list().getHeaderViewsCount());
        idle(50);
        return list().getChildAt(pos + list().getHeaderViewsCount() - list().getFirstVisiblePosition());
    }

    /**
     * Scrolls to the top, then drags swipeLayout down from y 50 to y 650 in steps of 50. That is
     * 13 events: action 0 (down) first, 1 (up) last, and 2 (move) between, which makes a
     * pull-to-refresh gesture.
     */
    void pullDown() {
        list().setSelection(0);
        idle(100);
        View v = a.findViewById(R.id.swipeLayout);
        for (int y = 50; y <= 650; y += 50)
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 50 ? 0 : y == 650 ? 1 : 2, 100, y, 0));
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Looks through every window root, including popups and dialogs. It returns the last shown
     * view with the id, or null when none is shown, which the gift test uses to see the animation
     * window close.
     */
    static View win(int id) {
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        View found = null;
        for (String n : g.getViewRootNames()) {
            View v = g.getRootView(n).findViewById(id);
            if (v != null && v.isShown()) found = v;
        }
        return found;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Clearing this preferences file is how these tests sign out.
     */
    static void signOut() {
        RuntimeEnvironment.getApplication().getSharedPreferences("mwt_user", 0).edit().clear().commit();
    }

    @Test
    public void profileShowsUserAndPostsPagesReloadsAndOwnPage() {
        // Viewing 101 while signed in as 102 gives the other-user layout: the follow and chat
        // buttons and the chat input fragment.
        TestSupport.signIn(102, "陈默");
        open(101);
        assertEquals("林小溪", ((TextView) a.findViewById(R.id.mwt_title_text)).getText().toString());
        String name = text(R.id.NicknameTextView);
        // The nickname line is the name, the role in parentheses, the age and the ID, separated by
        // two spaces; the age is matched with \d+.
        assertTrue(name, name.matches("林小溪  \\(摄影师\\)  \\d+岁  ID:101"));
        assertEquals("广东-深圳", text(R.id.tv_mycity));
        assertEquals("喜欢拍城市的光影", text(R.id.tv_stylemsg));
        // Each count button reads "<count>\n<label>", and the expected counts are taken from the
        // server.
        assertEquals(server.fansOf(101).size() + "\n粉丝", text(R.id.uploadedButton));
        assertEquals(server.followsOf(101).size() + "\n关注", text(R.id.DownloadedButton));
        assertTrue(text(R.id.localButton).matches("\\d+\n喜欢") && text(R.id.opicButton).matches("[1-9]\\d*\n照片"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_myuserv).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_otherbtn).getVisibility());
        assertNotNull(a.getFragmentManager().findFragmentById(R.id.new_frame_chat));
        // The first page is exactly the first 15 of the user's posts, in server order.
        assertEquals(server.postsOf(101).subList(0, 15), ids());
        View r1 = row(1);
        CircleListData d1 = adapter().getmCircleListData().get(1);
        // On post 1, the image grid has one cell per content item. The likes line is empty when
        // nobody liked the post, otherwise a heart and the first liker's name. There is one view
        // per server comment, each ending with that comment's text.
        assertEquals(d1.getCircleCommentContentDatas().size(), ((android.widget.GridView) r1.findViewById(R.id.um_images)).getAdapter().getCount());
        assertEquals(View.GONE, r1.findViewById(R.id.um_video).getVisibility());
        assertEquals(d1.like.list.isEmpty() ? "" : "♥ " + d1.like.list.get(0).nickName, ((TextView) r1.findViewById(R.id.um_likes)).getText().toString());
        ViewGroup comments = r1.findViewById(R.id.um_comments);
        List<String> texts = server.commentsOf(ids().get(1));
        assertEquals(texts.size(), comments.getChildCount());
        assertTrue(((TextView) comments.getChildAt(0)).getText().toString().endsWith(texts.get(0)));
        // Moves the selection through positions 0 to 17 until the count leaves 15, which loads the
        // next page; the total becomes 18, the full server list.
        for (int p = 0; p < 18 && adapter().getCount() == 15; p++) {
            list().setSelection(p);
            idle(100);
        }
        assertTrue(TestSupport.idleUntil(() -> adapter().getCount() == 18));
        assertEquals(server.postsOf(101), ids());
        // A pull-down refresh reloads from the start and drops back to the 15-post first page.
        pullDown();
        assertTrue(TestSupport.idleUntil(() -> adapter().getCount() == 15));

        // On one's own profile the edit button shows, the other-user buttons and the chat fragment
        // are absent, and editing opens with ISFOLLOW false and ARG_USER_ID "101".
        TestSupport.signIn(101, "林小溪");
        open(101);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ActionButton).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_otherbtn).getVisibility());
        assertNull(a.getFragmentManager().findFragmentById(R.id.new_frame_chat));
        a.findViewById(R.id.ActionButton).performClick();
        Intent edit = next();
        assertEquals(Copyof_MWTUserInfoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertFalse(edit.getBooleanExtra("ISFOLLOW", true));
        assertEquals("101", edit.getStringExtra("ARG_USER_ID"));
    }

    @Test
    public void followAndUnfollowThroughServerWithRefusalsAndSignedOut() {
        // Both screens for 102 are opened before any change, so both show "followed". The first
        // unfollows: 102 leaves 101's follows, the fan count drops by one, and a
        // FOLLOWCHANGESUCCESS broadcast says followed=false for 102.
        open(102);
        NewOtherUserActivity first = a;
        open(102);
        NewOtherUserActivity second = a;
        int fans = server.fansOf(102).size();
        assertEquals("已关注", ((TextView) first.findViewById(R.id.tv_addflow)).getText().toString());
        first.findViewById(R.id.tv_addflow).performClick();
        assertTrue(TestSupport.idleUntil(() -> ((TextView) first.findViewById(R.id.tv_addflow)).getText().toString().equals("+关注")));
        assertFalse(server.followsOf(101).contains(102));
        // text() reads through a, so a is pointed back at the first screen.
        a = first;
        assertEquals((fans - 1) + "\n粉丝", text(R.id.uploadedButton));
        Intent sent = last(MWTOtherUserHeader.FOLLOWCHANGESUCCESS);
        assertEquals(102, sent.getIntExtra(CircleFragment.CIRCLEUSERID, 0));
        assertFalse(sent.getBooleanExtra(CircleFragment.CIRCLEFOLLOWED, true));

        // The second screen still shows "followed", so its click repeats the unfollow, which fails
        // with the unfollow-failed toast.
        second.findViewById(R.id.tv_addflow).performClick();
        assertTrue(TestSupport.idleUntil(() -> "取消关注失败！".equals(toast())));
        // The third screen opens after the unfollow and so shows the follow button. The first
        // screen then follows again, which restores the fan count and broadcasts followed=true.
        open(102);
        NewOtherUserActivity third = a;
        first.findViewById(R.id.tv_addflow).performClick();
        a = first;
        assertTrue(TestSupport.idleUntil(() -> text(R.id.tv_addflow).equals("已关注")));
        assertEquals(fans + "\n粉丝", text(R.id.uploadedButton));
        assertTrue(server.followsOf(101).contains(102));
        assertTrue(last(MWTOtherUserHeader.FOLLOWCHANGESUCCESS).getBooleanExtra(CircleFragment.CIRCLEFOLLOWED, false));
        // The third screen repeats the follow, which now fails with the follow-failed toast.
        third.findViewById(R.id.tv_addflow).performClick();
        assertTrue(TestSupport.idleUntil(() -> "关注失败！".equals(toast())));

        // After sign-out the click shows the sign-in dialog once 500 ms have passed, and neither
        // the server nor the label changes.
        signOut();
        first.findViewById(R.id.tv_addflow).performClick();
        idle(500);
        assertEquals("请登录后使用该功能", dialog());
        assertTrue(server.followsOf(101).contains(102));
        assertEquals("已关注", text(R.id.tv_addflow));
    }

    @Test
    public void followUpdateBroadcastReachesOnlyItsUsersHeader() {
        // Screens for 103 and then 102 are both open when the update broadcast for 102 goes out.
        NewOtherUserActivity other = open(103);
        open(102);
        // Only the header for user 102 switches to the follow button; 103's stays "followed", and
        // a FOLLOWCHANGESUCCESS broadcast for 102 follows.
        a.sendBroadcast(new Intent(MWTOtherUserHeader.UPDATEHEADVIEWFOLLOW).putExtra(CircleFragment.CIRCLEUSERID, 102));
        idle(100);
        assertEquals("+关注", text(R.id.tv_addflow));
        assertEquals("已关注", ((TextView) other.findViewById(R.id.tv_addflow)).getText().toString());
        assertEquals(102, last(MWTOtherUserHeader.FOLLOWCHANGESUCCESS).getIntExtra(CircleFragment.CIRCLEUSERID, 0));
    }

    /**
     * Returns the newest recorded broadcast with the given action, or null when there is none.
     */
    static Intent last(String action) {
        Intent found = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (action.equals(i.getAction())) found = i;
        return found;
    }

    @Test
    public void commentAndReplyOnPosts() throws Exception {
        open(102);
        long post0 = ids().get(0), post1 = ids().get(1);
        // Opens the post's "more" popup and picks comment. The input box and send button live in
        // another window, so win() finds them.
        row(0).findViewById(R.id.um_more).performClick();
        adapter().getPw().getContentView().findViewById(R.id.um_comment).performClick();
        EditText input = (EditText) win(R.id.commentText);
        View send = win(R.id.send);
        assertEquals("输入评论内容", input.getHint().toString());
        // Sending with empty text gives the empty-comment toast.
        send.performClick();
        assertEquals("请输入评论内容", toast());
        // new char[200] holds 200 NUL characters, so replacing them builds a 200-character
        // comment, which gets the too-long toast.
        input.setText(new String(new char[200]).replace('\0', '长'));
        send.performClick();
        assertEquals("您的评论内容过长", toast());
        // A valid comment must reach the server and appear as the last comment line of row 0.
        input.setText("第一条评论");
        send.performClick();
        assertTrue(TestSupport.idleUntil(() -> server.commentsOf(post0).contains("第一条评论")));
        assertTrue(TestSupport.idleUntil(() -> lastComment(row(0)).endsWith("第一条评论")));

        // Clicking the last comment of post 1 switches to reply mode: the hint becomes the reply
        // prefix plus that commenter's nickname and a colon.
        CircleListData d1 = adapter().getmCircleListData().get(1);
        int i = d1.comment.list.size() - 1;
        ((ViewGroup) row(1).findViewById(R.id.um_comments)).getChildAt(i).performClick();
        assertEquals("回复" + d1.comment.list.get(i).nickname + ":", input.getHint().toString());
        input.setText("谢谢回复");
        send.performClick();
        assertTrue(TestSupport.idleUntil(() -> server.commentsOf(post1).contains("谢谢回复")));
        // The reply stores the replied-to user's id as the newest reply id on the server for that
        // post.
        assertEquals((Integer) d1.comment.list.get(i).userId, server.replyIdsOf(post1).get(server.replyIdsOf(post1).size() - 1));
        assertTrue(TestSupport.idleUntil(() -> lastComment(row(1)).endsWith("谢谢回复")));

        row(0).findViewById(R.id.um_more).performClick();
        adapter().getPw().getContentView().findViewById(R.id.um_comment).performClick();
        // The server refuses this text with the sensitive-word toast and does not store it.
        input.setText("违禁内容");
        send.performClick();
        assertTrue(TestSupport.idleUntil(() -> "评论含有敏感词".equals(toast())));
        assertFalse(server.commentsOf(post0).contains("违禁内容"));
        row(0).findViewById(R.id.um_more).performClick();
        // Share starts an intent whose EXTRA_INTENT carries text beginning with the first post's
        // text.
        adapter().getPw().getContentView().findViewById(R.id.um_share).performClick();
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(adapter().getmCircleListData().get(0).text));
    }

    /**
     * Text of the last comment view in a row's comment container.
     */
    static String lastComment(View row) {
        ViewGroup g = row.findViewById(R.id.um_comments);
        return ((TextView) g.getChildAt(g.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void longPressOnAvatarReportsUser() throws Exception {
        open(102);
        View avatar = a.findViewById(R.id.AvatarImageView);
        avatar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        avatar.performLongClick();
        // The report popup is held in MWTOtherUserHeader's private field pw, read by reflection;
        // the header is the avatar's third ancestor.
        Field f = MWTOtherUserHeader.class.getDeclaredField("pw");
        f.setAccessible(true);
        PopupWindow pw = (PopupWindow) f.get(avatar.getParent().getParent().getParent());
        assertTrue(pw.isShowing());
        // Clicking the popup content files one report, stored on the server as {101, 102}: the
        // signed-in user, then the profile user.
        pw.getContentView().performClick();
        assertTrue(TestSupport.idleUntil(() -> "投诉成功！".equals(toast())));
        assertEquals(1, server.reports().size());
        assertArrayEquals(new int[]{101, 102}, server.reports().get(0));
    }

    @Test
    public void chatFromHeaderAndInputAndGiftButton() {
        open(102);
        // The header chat button opens ChatActivity with userId "qj102".
        a.findViewById(R.id.tv_gochat).performClick();
        Intent chat = next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("qj102", chat.getStringExtra("userId"));
        EditText input = a.findViewById(R.id.input_commentText);
        // Enter on an empty input shows the empty-message toast and starts nothing.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("不能发送空消息", toast());
        assertNull(next());
        // With text, an Enter down and up start exactly one chat carrying the message under
        // CHATMESSAGE; the null check shows no second activity was started.
        input.setText("你好");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        chat = next();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("qj102", chat.getStringExtra("userId"));
        assertEquals("你好", chat.getStringExtra(ChatInputFrament.CHATMESSAGE));
        assertNull(next());
        // The gift button starts SendPresentActivity with USERID "102" after 100 ms of looper
        // time.
        a.findViewById(R.id.rl_inputsendpre).performClick();
        idle(100);
        Intent gift = next();
        assertEquals(SendPresentActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("102", gift.getStringExtra(SendPresentActivity.USERID));

        // Signed out, chat asks for sign-in. Signed in as 106 and reopened, chat asks to complete
        // the profile first and starts nothing.
        signOut();
        a.findViewById(R.id.tv_gochat).performClick();
        assertEquals("请登录后使用该功能", dialog());
        TestSupport.signIn(106, "新用户");
        open(102);
        a.findViewById(R.id.tv_gochat).performClick();
        assertEquals("请先完善个人资料后再聊天", dialog());
        assertNull(next());
    }

    @Test
    public void giftIsRefusedUnpaidAndAnimatesWhenPaid() {
        // Choosing gift from a post's popup starts SendPresentActivity for a result with request
        // code SendPresentResult.
        open(102);
        row(0).findViewById(R.id.um_more).performClick();
        adapter().getPw().getContentView().findViewById(R.id.um_present).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SendPresentActivity.SendPresentResult, r.requestCode);
        Intent gift = r.intent;
        assertEquals("102", gift.getStringExtra(SendPresentActivity.USERID));
        // Unpaid, tapping a gift leaves the gift screen open with RESULT_CANCELED.
        SendPresentActivity s = Robolectric.buildActivity(SendPresentActivity.class, gift).setup().get();
        s.findViewById(R.id.sp_flower).performClick();
        assertFalse(s.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
        // BillingStandIn.paid is static, so the finally resets it even if the click throws,
        // keeping other tests unpaid.
        BillingStandIn.paid = true;
        try {
            s.findViewById(R.id.sp_cake).performClick();
        } finally {
            BillingStandIn.paid = false;
        }
        // A paid gift finishes the screen with RESULT_OK and result data carrying the animation
        // text and its length in seconds.
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        Intent data = shadowOf(s).getResultIntent();
        // Delivers the result back to the profile, which shows the animation text in its own
        // window.
        shadowOf(a).receiveResult(gift, shadowOf(s).getResultCode(), data);
        TextView anim = (TextView) win(R.id.pa_animation);
        assertEquals(data.getStringExtra("animation"), anim.getText().toString());
        // Idles for the animation length plus 100 ms; for example 2.5 seconds means 2600 ms, after
        // which the window is gone.
        idle((long) (data.getDoubleExtra("animationSeconds", 0) * 1000) + 100);
        assertNull(win(R.id.pa_animation));
    }

    @Test
    public void headerNavigation() {
        // The likes button opens the image flow with type 4 and the user id as an int.
        open(102);
        a.findViewById(R.id.localButton).performClick();
        Intent i = next();
        assertEquals(MWTImageFlowActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(4, i.getIntExtra("type", 0));
        assertEquals(102, i.getIntExtra("userID", 0));
        // The fans and follows buttons open their lists with the user id as a string and the
        // MWTFollowingsActivity extra set to 1.
        Class<?>[] lists = {MWTFollowerActivity.class, MWTFollowingsActivity.class};
        int[] buttons = {R.id.uploadedButton, R.id.DownloadedButton};
        for (int k = 0; k < 2; k++) {
            a.findViewById(buttons[k]).performClick();
            i = next();
            assertEquals(lists[k].getName(), i.getComponent().getClassName());
            assertEquals("102", i.getStringExtra("userID"));
            assertEquals(1, i.getIntExtra("MWTFollowingsActivity", 0));
        }
        // The avatar opens the profile view with the background URL, the user data and ISFOLLOW
        // true, since 101 follows 102.
        a.findViewById(R.id.AvatarImageView).performClick();
        i = next();
        assertEquals(Copyof_MWTUserInfoEditActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("102", i.getStringExtra("ARG_USER_ID"));
        assertTrue(i.getStringExtra("bgUrl").contains("bg102"));
        assertEquals("陈默", ((UserInfoData) i.getSerializableExtra("user_data")).nickName);
        assertTrue(i.getBooleanExtra("ISFOLLOW", false));
        // The photos button scrolls the list so position 2 is first visible.
        a.findViewById(R.id.opicButton).performClick();
        idle(100);
        assertEquals(2, list().getFirstVisiblePosition());
    }

    @Test
    public void videoPostPlaysOnWifiAndIsReleased() {
        open(102);
        // v is 1 when post 1 has type 4; otherwise it is -1 and the next get fails the test.
        int v = adapter().getmCircleListData().get(1).type == 4 ? 1 : -1;
        String url = adapter().getmCircleListData().get(v).getCircleCommentContentDatas().get(0).url;
        // Registers the video's URL with a 5000 ms duration and no preparation delay so
        // ShadowMediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        View vr = row(v);
        assertEquals(View.VISIBLE, vr.findViewById(R.id.um_video).getVisibility());
        assertEquals(View.GONE, vr.findViewById(R.id.vsp_video).getVisibility());
        // A scroll-idle event with no active network must not start playback.
        a.myOnScroollList.onScrollStateChanged(list(), 0);
        assertFalse(adapter().isPlaying);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi connected, the same event starts playback at row v, the player reaches
        // STARTED and the video view shows.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        a.myOnScroollList.onScrollStateChanged(list(), 0);
        assertTrue(adapter().isPlaying);
        assertEquals(v, adapter().indexPostion);
        android.media.MediaPlayer player = MediaHelp.getInstance();
        idle(100);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(View.VISIBLE, row(v).findViewById(R.id.vsp_video).getVisibility());
        // Pausing the activity releases the player to END and clears isPlaying.
        c.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(adapter().isPlaying);
        // Resuming gets a new instance from MediaHelp, which starts again.
        c.resume();
        android.media.MediaPlayer again = MediaHelp.getInstance();
        idle(100);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(again).getState());
        // A pull-down refresh releases that player as well.
        pullDown();
        assertTrue(TestSupport.idleUntil(() -> shadowOf(again).getState() == ShadowMediaPlayer.State.END));
        assertFalse(adapter().isPlaying);
    }
}
