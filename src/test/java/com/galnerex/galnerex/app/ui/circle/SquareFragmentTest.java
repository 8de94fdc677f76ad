/*
 * Hosts SquareFragment in a bare Activity and tests its three-page pager, the tab titles, the
 * popup menu whose buttons change with the page, and the unread marker fed by the chat manager.
 * setUp injects one unread message so that the marker starts visible, then waits for all three
 * pages. Helpers look up views, check the selected title's styling, open the popup and press a
 * button after checking its label, and take the next started activity of an expected class. The
 * static Bimp.tempSelectBitmap and the shared chat manager keep their state between tests.
 */
package com.galnerex.galnerex.app.ui.circle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.easemob.chat.*;
import com.easemob.chatuidemo.activity.ChatActivityTest;
import com.galnerex.galnerex.app.ui.im.*;
import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.ui.circle.CircleFragment;
import com.galnerex.weitu.app.ui.photo.Bimp;
import com.galnerex.weitu.app.ui.user.UpLoadPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {
    private Activity host;
    private ViewPager pager;

    @Before
    public void setUp() {
        // newMessageMarker relies on this unread message from a new peer making the marker visible
        // from the start.
        ChatActivityTest.incoming("qj" + System.nanoTime(), null, "未读");
        host = Robolectric.setupActivity(Activity.class);
        // commitNow attaches the fragment at once, so its views exist for the lookup below.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, SquareFragment.newInstance()).commitNow();
        pager = (ViewPager) v(R.id.circleViewPager);
        assertTrue(TestSupport.idleUntil(() -> pager.getChildCount() == 3));
    }

    private View v(int id) {
        return host.findViewById(id);
    }

    /**
     * The selected title is white with a bottom compound drawable; the others are gray with none.
     * Index 3 of getCompoundDrawables is the bottom drawable.
     */
    private void assertPage(int page) {
        assertEquals(page, pager.getCurrentItem());
        int[] titles = {R.id.squre_tilte_circle, R.id.squre_tilte_dongtai, R.id.squre_tilte_message};
        for (int i = 0; i < 3; i++) {
            TextView t = (TextView) v(titles[i]);
            assertEquals(host.getResources().getColor(i == page ? R.color.white : R.color.gray), t.getCurrentTextColor());
            assertEquals(i == page, t.getCompoundDrawables()[3] != null);
        }
    }

    private void popup(int button, String label) {
        v(R.id.new_home_collect).performClick();
        // Robolectric records the most recent popup window the app showed.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        Button b = (Button) w.getContentView().findViewById(button);
        assertEquals(label, b.getText().toString());
        b.performClick();
    }

    private Intent next(Class<?> c) {
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void pagesAndTitles() {
        assertEquals(3, pager.getAdapter().getCount());
        // Title clicks, setCurrentItem and the STARTMESSAGE broadcast must each switch the page
        // and restyle the titles to match.
        v(R.id.squre_tilte_message).performClick();
        assertPage(2);
        pager.setCurrentItem(1);
        assertPage(1);
        v(R.id.squre_tilte_circle).performClick();
        assertPage(0);
        host.sendBroadcast(new Intent(CircleFragment.STARTMESSAGE));
        TestSupport.idleUntil(() -> pager.getCurrentItem() == 2);
        assertPage(2);
        // The information button sends a broadcast, and only its action string is checked.
        v(R.id.new_home_infornation).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.quangjing.circle.openresideMenu", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void popupActions() {
        // A placeholder entry in the shared selection list shows that taking a photo clears
        // earlier selections.
        Bimp.tempSelectBitmap.add(null);
        popup(R.id.listButton, "拍  照");
        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output URI must point into a directory that already exists.
        assertTrue(new File(out.getPath()).getParentFile().isDirectory());
        assertTrue(Bimp.tempSelectBitmap.isEmpty());
        // Clearing the recorded starts means the wait below sees only the start caused by the
        // returned result.
        shadowOf(host).clearNextStartedActivities();
        // A RESULT_OK from the camera forwards to the upload screen with photograph set to true
        // and one selected image.
        shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(TestSupport.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null));
        assertTrue(next(UpLoadPictureActivity.class).getBooleanExtra("photograph", false));
        assertEquals(1, Bimp.tempSelectBitmap.size());
        pager.setCurrentItem(1);
        // On the second page, the chat button opens the upload screen without the photograph extra
        // being checked.
        popup(R.id.chatButton, "发布图片");
        next(UpLoadPictureActivity.class);
        // The popup is shown once more and closed with dismiss instead of a button before moving
        // to the message page.
        v(R.id.new_home_collect).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        v(R.id.squre_tilte_message).performClick();
        popup(R.id.listButton, "通讯录");
        next(QJContactActivity.class);
        popup(R.id.chatButton, "发起群聊");
        // On the message page the two buttons open contacts and start a group chat; a new group
        // starts with an empty groupId.
        assertEquals("", next(QJAddGroupActivity.class).getStringExtra("groupId"));
    }

    @Test
    public void newMessageMarker() throws Exception {
        View marker = v(R.id.circleHaveMessage);
        assertEquals(View.VISIBLE, marker.getVisibility());
        EMChatManager im = EMChatManager.getInstance();
        EMMessage ack = EMMessage.createSendMessage(EMMessage.Type.TXT);
        String peer = "qj" + System.nanoTime();
        // Three event kinds must each bring the marker back: a text message, a command message,
        // and an offline batch passed as a list.
        Runnable[] events = {() -> ChatActivityTest.incoming(peer, null, "新消息"),
                () -> im.deliverIncoming(EMMessage.createReceiveMessage(EMMessage.Type.CMD)),
                () -> im.deliverIncoming(Arrays.asList(ChatActivityTest.msg(peer, null, "离线")))};
        for (Runnable e : events) {
            // A read ack has to hide the marker before each event, so every round proves that the
            // event itself shows it again.
            im.deliverReadAck(ack);
            TestSupport.idleUntil(() -> true);
            assertEquals(View.GONE, marker.getVisibility());
            // Delivering on another thread means the marker change has to reach the main looper,
            // which the idle call then drains.
            Thread imThread = new Thread(e);
            imThread.start();
            imThread.join();
            TestSupport.idleUntil(() -> true);
            assertEquals(View.VISIBLE, marker.getVisibility());
        }
        // Opening the message page hides the marker, and the new peer's conversation must be on
        // screen.
        v(R.id.squre_tilte_message).performClick();
        TestSupport.idleUntil(() -> true);
        assertEquals(View.GONE, marker.getVisibility());
        ArrayList<View> found = new ArrayList<>();
        marker.getRootView().findViewsWithText(found, peer, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }

    @Test
    public void pagesComeBackWithTheView() {
        Fragment square = host.getFragmentManager().findFragmentById(android.R.id.content);
        // Detach then attach destroys and rebuilds the fragment's views, so the pager is looked up
        // again. The message page must still list a conversation that arrives afterwards.
        host.getFragmentManager().beginTransaction().detach(square).commitNow();
        host.getFragmentManager().beginTransaction().attach(square).commitNow();
        pager = (ViewPager) v(R.id.circleViewPager);
        assertTrue(TestSupport.idleUntil(() -> pager.getChildCount() == 3));
        String peer = "qj" + System.nanoTime();
        ChatActivityTest.incoming(peer, null, "回来");
        v(R.id.squre_tilte_message).performClick();
        TestSupport.idleUntil(() -> true);
        ArrayList<View> found = new ArrayList<>();
        pager.findViewsWithText(found, peer, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }
}
