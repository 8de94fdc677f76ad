package com.galnerex.weitu.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;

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
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Fragment page = activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + i);
            assertNotNull("page " + i, page);
            assertTrue("page " + i, page.isAdded() && page.getView() != null);
        }
    }
}
