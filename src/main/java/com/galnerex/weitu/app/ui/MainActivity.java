package com.galnerex.weitu.app.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.galnerex.galnerex.app.ui.circle.SquareFragment;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.found.ActivityHotsFoundFragment;
import com.galnerex.weitu.app.ui.found.Found_Big_Samll_img_Fragment;
import com.galnerex.weitu.app.ui.home.NewTouTiaoHome;
import com.galnerex.weitu.app.ui.home.PicHome_Frament;

/**
 * The launcher: the five main pages as pages of a ViewPager.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final Fragment[] pages = {new PicHome_Frament(), new NewTouTiaoHome(), new ActivityHotsFoundFragment(),
                new Found_Big_Samll_img_Fragment(), SquareFragment.newInstance()};
        ViewPager pager = (ViewPager) findViewById(R.id.main_pager);
        pager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }
}
