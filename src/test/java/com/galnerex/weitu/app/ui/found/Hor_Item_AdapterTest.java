/*
 * Checks two adapters fed the same category list: the home strip's Hor_Item_Adapter, and a
 * PicHome_head_girdAdapter built from that list. After the home fragment loads, a null entry is
 * appended to the list. check then verifies, for each adapter, the count, the fourth cell's name
 * and logo, its search tap, and that the null cell shows an empty name.
 */
package com.galnerex.weitu.app.ui.found;

import static com.galnerex.weitu.TestSupport.idleUntil;
import static com.galnerex.weitu.app.ui.home.PicHome_FramentTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.*;

import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.protocol.FoundSerachAll;
import com.galnerex.weitu.app.ui.home.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Hor_Item_AdapterTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.picasso();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void cellsShowNameAndLogoAndSearchTheirKey() throws Exception {
        PicHome_Frament f = new PicHome_Frament();
        Activity a = host(f);
        AdapterView<?> strip = f.getView().findViewById(R.id.h_listview);
        assertTrue(idleUntil(() -> strip.getAdapter() != null));
        // The raw list is read by reflection so that the null added next is in the list the strip
        // uses and in the list handed to the second adapter.
        List<FoundSerachAll.DataBean> data = (List) field(strip.getAdapter(), Hor_Item_Adapter.class, "datas");
        // Five served categories plus this null make the six entries check expects; position 5 is
        // the null one.
        data.add(null);
        check(a, (BaseAdapter) strip.getAdapter(), R.id.tv_cate_name, R.id.iv_hor_pic);
        check(a, new PicHome_head_girdAdapter(a, data), R.id.tv_headimage_item, R.id.iv_headimage_item);
    }

    /**
     * name and logo are view ids, so the same checks fit both cell layouts. Position 3 is 美食,
     * whose key food returns 1007 first.
     */
    private static void check(Activity a, BaseAdapter ad, int name, int logo) {
        assertEquals(6, ad.getCount());
        View cell = ad.getView(3, null, null);
        ImageView iv = cell.findViewById(logo);
        assertEquals("美食", ((TextView) cell.findViewById(name)).getText().toString());
        assertTrue(idleUntil(() -> iv.getDrawable() != null));
        iv.performClick();
        assertEquals("1007", searched(a, "food").getStringArrayExtra("ARG_ASSETIDS")[0]);
        assertEquals("", ((TextView) ad.getView(5, null, null).findViewById(name)).getText().toString());
    }
}
