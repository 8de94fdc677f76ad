/*
 * Checks that the contact screen for signed-in user 101 shows its title and lists four friends in
 * a fixed order, but only once every row's avatar has loaded. The backend server is started, a
 * session stored and Picasso reset before the activity is created. tearDown stops the server so
 * the next test can start a fresh one.
 */
package com.galnerex.galnerex.app.ui.im;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QJContactActivityTest {
    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void showsFriends() {
        TestSupport.startServer();
        TestSupport.signIn(101, "林小溪");
        TestSupport.picasso();
        QJContactActivity a = Robolectric.setupActivity(QJContactActivity.class);
        assertEquals("通讯录", ((TextView) a.findViewById(R.id.mwt_title_text)).getText().toString());
        // The ListView is the first child of the contact_list container, not that view itself.
        final ListView lv = (ListView) ((ViewGroup) a.findViewById(R.id.contact_list)).getChildAt(0);
        assertTrue(TestSupport.idleUntil(() -> lv.getChildCount() == 4 && loaded(lv)));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) names.add(((TextView) lv.getChildAt(i).findViewById(R.id.nickName)).getText().toString());
        // This is the same order UserFriendManagerTest expects from the friend list: fans 102, 105
        // and 104, then follow 103, which is not yet listed.
        assertEquals(List.of("陈默", "8号摄影", "Amy", "王一帆"), names);
    }

    /**
     * True only when each row's avatar holds a bitmap exactly 60 pixels wide; a placeholder,
     * another drawable type or another width fails it. With no rows it returns true, which is why
     * the caller also requires four children.
     */
    private static boolean loaded(ListView lv) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            View iv = lv.getChildAt(i).findViewById(R.id.iv_avatar);
            if (!(((ImageView) iv).getDrawable() instanceof BitmapDrawable)
                    || ((BitmapDrawable) ((ImageView) iv).getDrawable()).getBitmap().getWidth() != 60) return false;
        }
        return true;
    }
}
