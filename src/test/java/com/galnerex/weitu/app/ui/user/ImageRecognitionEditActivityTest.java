/*
 * Tests the screen that edits the recognition tags of one local picture. Each test starts from
 * DbOpenHelperTest.fresh() storage. It may seed a comma-wrapped tag string through
 * PictureRecognitionDao and matching tag rows through LocalPictureTagManager, then opens the
 * activity for a picture path and edits through the add dialog and each row's delete button.
 * Saving with the title's right button writes the tags to both stores. Saving, or the left button,
 * must start LocalImageBrowerActivity with the incoming from_type and image_index and finish the
 * screen.
 */
package com.galnerex.weitu.app.ui.user;

import static com.easemob.chatuidemo.db.DbOpenHelperTest.list;
import static com.easemob.chatuidemo.db.DbOpenHelperTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chatuidemo.db.DbOpenHelperTest;
import com.easemob.chatuidemo.db.LocalPictureTagManager;
import com.easemob.chatuidemo.db.PictureRecognitionDao;
import com.easemob.chatuidemo.domain.LocalPictureTag;
import com.galnerex.weitu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ImageRecognitionEditActivityTest {
    @Test
    public void editsTheStoredTagsAndSavesThem() throws Exception {
        Context app = DbOpenHelperTest.fresh();
        PictureRecognitionDao dao = new PictureRecognitionDao(app);
        // Every tag in the stored form is wrapped in commas, so three tags give ",2019,cat,dog,";
        // the screen lists them as [2019, cat, dog].
        save(dao, "/p/a.jpg", ",2019,cat,dog,");
        LocalPictureTagManager.newInstall(app).savePictureTag(list("2019", "cat", "dog"), "/p/a.jpg");
        ImageRecognitionEditActivity a = open("/p/a.jpg");
        assertEquals("[2019, cat, dog]", tags(a));
        // An empty entry adds nothing. Adding "sea" and then removing index 1 ("cat") leaves
        // [2019, dog, sea].
        add(a, "");
        add(a, "sea");
        remove(a, 1);
        assertEquals("[2019, dog, sea]", tags(a));
        a.findViewById(R.id.mwt_title_right).performClick();
        assertEquals(",2019,dog,sea,", dao.findByPictureRecognition("/p/a.jpg").getRecogiton());
        // The tag table must hold the same names as the saved record, compared as a sorted set.
        assertEquals("[2019, dog, sea]", tagRows(app));
        back(a);
        // Opening the picture again must read back the saved record.
        assertEquals("[2019, dog, sea]", tags(open("/p/a.jpg")));
    }

    @Test
    public void newRecordLimitAndBack() throws Exception {
        Context app = DbOpenHelperTest.fresh();
        // No record exists for b.jpg, so the screen starts with an empty list.
        ImageRecognitionEditActivity a = open("/p/b.jpg");
        View button = a.findViewById(R.id.recogniton_add_tag);
        // The add button is visible before each of the 20 additions and GONE after the 20th, so 20
        // tags is the cap.
        for (int i = 1; i <= 20; i++) {
            assertEquals(View.VISIBLE, button.getVisibility());
            add(a, "t" + i);
        }
        assertEquals(View.GONE, button.getVisibility());
        // Deleting from index 19 down to 2 removes 18 tags, and the lower indexes stay stable
        // while the list shrinks. Only t1 and t2 remain, and with fewer than 20 tags the button
        // shows again.
        for (int i = 19; i >= 2; i--) remove(a, i);
        assertEquals(View.VISIBLE, button.getVisibility());
        a.findViewById(R.id.mwt_title_right).performClick();
        assertEquals(",t1,t2,", new PictureRecognitionDao(app).findByPictureRecognition("/p/b.jpg").getRecogiton());
        assertEquals("[t1, t2]", tagRows(app));
        back(a);
        // Reopens and leaves with the left button without saving; the same navigation back is
        // required.
        a = open("/p/b.jpg");
        a.findViewById(R.id.mwt_title_left).performClick();
        back(a);
    }

    private static ImageRecognitionEditActivity open(String url) {
        // back() expects from_type 2 and image_index 7 to come back unchanged on the browser
        // intent.
        Intent i = new Intent().putExtra("imgUrl", url).putExtra("from_type", 2).putExtra("image_index", 7);
        return Robolectric.buildActivity(ImageRecognitionEditActivity.class, i).setup().get();
    }

    private static void back(ImageRecognitionEditActivity a) {
        // Consumes the next started intent, so each call must follow exactly one navigation.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LocalImageBrowerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("from_type", 0));
        assertEquals(7, next.getIntExtra("image_index", 0));
        assertTrue(a.isFinishing());
    }

    /**
     * Opens the add dialog, types into its EditText and confirms.
     */
    private static void add(ImageRecognitionEditActivity a, String tag) {
        a.findViewById(R.id.recogniton_add_tag).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(tag);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs posted work before the next check reads the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void remove(ImageRecognitionEditActivity a, int i) {
        ListView lv = a.findViewById(R.id.recognition_list);
        // Builds a fresh row view for position i with the list as parent and clicks its delete
        // button, so no scrolling is needed to reach the row.
        lv.getAdapter().getView(i, null, lv).findViewById(R.id.local_tag_delete).performClick();
    }

    private static String tags(ImageRecognitionEditActivity a) {
        // The adapter's backing list prints in the "[a, b]" form compared in the tests.
        return ((ImageRegnitonEditAdapter) ((ListView) a.findViewById(R.id.recognition_list)).getAdapter()).getmArrayList().toString();
    }

    private static String tagRows(Context app) {
        // A TreeSet sorts the names and drops duplicates, so the order returned by queryTagCount
        // does not matter; 50 is the count passed to it.
        TreeSet<String> s = new TreeSet<>();
        for (LocalPictureTag t : LocalPictureTagManager.newInstall(app).queryTagCount(50)) s.add(t.getTagName());
        return s.toString();
    }
}
