/*
 * Checks the user-search result adapter. Rows show an ID label and a nickname, and a row without
 * an avatar URL still gets a drawable. A row with id -1 ignores taps, while a tap on a real user
 * opens NewOtherUserActivity, whose title then loads that user's name from the server. There is no
 * @Before method: the test starts the server, the image setup and the sign-in itself, and tearDown
 * stops the server.
 */
package com.galnerex.weitu.app.ui.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.protocol.SerachReltItem;
import com.galnerex.weitu.app.ui.user.NewOtherUserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SerachUserAdapterTest {
    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Builds a search result with only id, nickName and avatar set.
     */
    static SerachReltItem item(int id, String name, String avatar) {
        SerachReltItem s = new SerachReltItem();
        s.id = id;
        s.nickName = name;
        s.avatar = avatar;
        return s;
    }

    @Test
    public void rowsShowUsersAndOpenTheirProfile() {
        String base = TestSupport.startServer().baseUrl();
        TestSupport.picasso();
        // Signs in as user 101, whose id differs from every row's id.
        TestSupport.signIn(101, "林小溪");
        Activity host = Robolectric.setupActivity(Activity.class);
        SerachUserAdapter ad = new SerachUserAdapter(host);
        ArrayList<SerachReltItem> items = new ArrayList<>();
        items.add(item(102, "陈默", base + "img/avatar102_200x200.png"));
        items.add(item(106, "新用户", null));
        items.add(item(-1, "", null));
        // The three rows cover a user with an avatar, a user without one, and an entry with id -1
        // and an empty name.
        ad.setDataList(true, items);
        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) rows[i] = ad.getView(i, null, null);
        assertEquals("ID：102", ((TextView) rows[0].findViewById(R.id.tv_userid)).getText().toString());
        assertEquals("陈默", ((TextView) rows[0].findViewById(R.id.tv_username)).getText().toString());
        assertEquals("ID：106", ((TextView) rows[1].findViewById(R.id.tv_userid)).getText().toString());
        // With a null avatar URL, the image view still holds a drawable.
        assertNotNull(((ImageView) rows[1].findViewById(R.id.iv_useravatar)).getDrawable());
        rows[2].findViewById(R.id.rl_searchitem).performClick();
        // Tapping the id -1 row starts nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
        rows[0].findViewById(R.id.rl_searchitem).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(NewOtherUserActivity.class.getName(), open.getComponent().getClassName());
        // The profile is built from the exact intent the row started, so the extras it carries
        // must be enough to load user 102.
        NewOtherUserActivity profile = Robolectric.buildActivity(NewOtherUserActivity.class, open).setup().get();
        TextView title = profile.findViewById(R.id.mwt_title_text);
        // The title becomes 陈默 only after the profile request answers, so the test waits for it.
        assertTrue(TestSupport.idleUntil(() -> "陈默".equals(title.getText().toString())));
    }
}
