package com.galnerex.weitu.app.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.etsy.android.grid.StaggeredGridView;
import com.galnerex.weitu.R;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.ui.asset.ImageBlackPicActivity;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LocalDownImageActivityTest {
    /**
     * The folder ends with the signed-in id 101, so signing in as 102 later points the screen at a
     * different, empty folder.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "com.galnerex/GalneRex/101");

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn(101, "林小溪");
        TestSupport.picasso();
        dir.mkdirs();
        // Every file holds PNG data whatever its name, so only the name decides what is listed:
        // b.PNG counts, while f.txt, g.webp and the extensionless h are excluded.
        for (String n : "a.jpg b.PNG c.gif d.jpeg e.bmp f.txt g.webp h".split(" "))
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(dir, n));
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void gridShowsTheUsersImageFilesAndOpensThem() {
        LocalDownImageActivity a = Robolectric.setupActivity(LocalDownImageActivity.class);
        StaggeredGridView grid = grid(a);
        ListAdapter ad = grid.getAdapter();
        Set<String> opened = new TreeSet<>();
        for (int i = 0; i < ad.getCount(); i++) {
            ad.getView(i, null, grid).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(ImageBlackPicActivity.class.getName(), next.getComponent().getClassName());
            opened.add(next.getStringExtra("BlackPic_image_Str").replace("file://" + dir + "/", ""));
        }
        assertEquals("[a.jpg, b.PNG, c.gif, d.jpeg, e.bmp]", opened.toString());
        TestSupport.signIn(102, "陈默");
        // Built after signing in as 102, the new screen reads that user's folder and shows no
        // cells.
        assertEquals(0, grid(Robolectric.setupActivity(LocalDownImageActivity.class)).getAdapter().getCount());
    }

    @Test
    public void blackPicShowsEachImageFullScreenOnBlack() {
        // The local file was written 40 pixels wide in setUp; the server image is expected to
        // decode 60 pixels wide.
        String[] uris = {"file://" + dir + "/a.jpg", TestSupport.startServer().baseUrl() + "img/x_60x20.png"};
        for (String uri : uris) {
            ImageBlackPicActivity a = Robolectric.buildActivity(ImageBlackPicActivity.class, new Intent().putExtra("BlackPic_image_Str", uri)).setup().get();
            ImageView iv = a.findViewById(R.id.local_black_pic_image);
            // The wait result is not asserted; if no BitmapDrawable arrives, the cast below fails
            // the test instead.
            TestSupport.idleUntil(() -> iv.getDrawable() instanceof BitmapDrawable);
            assertEquals(uri.endsWith("jpg") ? 40 : 60, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
            assertEquals(Color.BLACK, ((ColorDrawable) ((View) iv.getParent()).getBackground()).getColor());
            assertEquals(View.GONE, a.findViewById(R.id.mwt_title_bar).getVisibility());
        }
    }

    /**
     * The pull-to-refresh wrapper holds the real StaggeredGridView. The wait for its adapter is
     * not asserted, so a missing adapter surfaces as a failure in the caller.
     */
    private static StaggeredGridView grid(LocalDownImageActivity a) {
        StaggeredGridView g = ((PullToRefreshStaggeredGridView) a.findViewById(R.id.localimage_GridView)).getRefreshableView();
        TestSupport.idleUntil(() -> g.getAdapter() != null);
        return g;
    }
}
