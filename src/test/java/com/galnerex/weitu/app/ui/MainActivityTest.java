/*
 * Checks two things on the main activity for user 101. Each of its five pager pages gets an added
 * fragment with a view, and the home page opens against a server with no categories. setUp starts
 * the server, signs in and resets Picasso before each test; tearDown stops the server.
 */
package com.galnerex.weitu.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.ui.home.PicHomeFrament_Adapter;
import com.galnerex.weitu.app.ui.home.PicHome_Frament;
import com.galnerex.weitu.app.ui.home.PicHome_FramentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn(101, "林小溪");
        TestSupport.picasso();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void eachOfTheFivePagesOpens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.main_pager);
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            // The switch is made without smooth scrolling, and 300 ms of looper time lets the
            // pager attach the page's fragment.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // The tag is the one FragmentPagerAdapter gives its pages: "android:switcher:", then
            // the pager id, a colon and the position.
            Fragment page = activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + i);
            assertNotNull("page " + i, page);
            assertTrue("page " + i, page.isAdded() && page.getView() != null);
        }
    }

    @Test
    public void opensOnAServerWithNoCategories() throws Exception {
        // startServer stops the server setUp started and seeds a new one. keepCategories(0)
        // therefore applies to the server the activity will call.
        TestSupport.startServer().keepCategories(0);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Fragment home = activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":0");
        AdapterView<?> strip = home.getView().findViewById(R.id.h_listview);
        // Reads the fragment's private adapter field through the reflective helper in
        // PicHome_FramentTest.
        PicHomeFrament_Adapter grid = (PicHomeFrament_Adapter) PicHome_FramentTest.field(home, PicHome_Frament.class, "adapter");
        // Waiting for both the strip's adapter and 50 grid items ensures the categories answer has
        // been handled before the empty strip is checked.
        assertTrue(TestSupport.idleUntil(() -> strip.getAdapter() != null && grid.getCount() == 50));
        assertEquals(0, strip.getAdapter().getCount());
        assertEquals(0, strip.getChildCount());
    }
}
