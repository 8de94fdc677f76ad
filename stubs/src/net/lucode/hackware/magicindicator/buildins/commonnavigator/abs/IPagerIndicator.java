// Stand-in for net.lucode.hackware.magicindicator (MagicIndicator library, not served); written for this project.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<View> titleViews);
}
