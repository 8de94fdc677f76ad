/*
 * Checks that the one SQLite database from DbOpenHelper holds the three tables with their exact
 * columns. It also supplies helpers that the other db tests import: fresh resets the singletons,
 * list builds a mutable string list, and save stores a recognition row.
 */
package com.easemob.chatuidemo.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.PictureRecogniton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DbOpenHelperTest {
    /** The singletons keep their first context: each test starts them anew. */
    public static Context fresh() throws Exception {
        // Any static field whose type is its own declaring class is treated as the singleton slot
        // and set to null. setAccessible lets reflection write it whatever its visibility. The
        // next getInstance call then builds a new instance with the current application.
        for (Class<?> c : new Class<?>[] {DbOpenHelper.class, LocalPictureTagManager.class, PictureRecognitonManager.class})
            for (Field f : c.getDeclaredFields())
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
        return RuntimeEnvironment.getApplication();
    }

    public static ArrayList<String> list(String... s) {
        // Copies into a new ArrayList, so callers get a list they can grow, unlike the fixed-size
        // Arrays.asList view.
        return new ArrayList<>(Arrays.asList(s));
    }

    public static void save(PictureRecognitionDao dao, String url, String text) {
        PictureRecogniton r = new PictureRecogniton();
        r.setPictureUrl(url);
        r.setRecogiton(text);
        dao.savaRecogintion(r);
    }

    @Test
    public void oneDatabaseHoldsTheThreeTables() throws Exception {
        SQLiteDatabase db = DbOpenHelper.getInstance(fresh()).getReadableDatabase();
        // The column names and their order must match the schema text exactly, spellings included.
        assertEquals("[tag_id, tag_name, iamge_url, number, flag, is_upload]", columns(db, "local_picture_tag"));
        assertEquals("[picture_url, recognition, score, flag]", columns(db, "recognitions"));
        assertEquals("[word, detailed]", columns(db, "picture_serach_info"));
    }

    private static String columns(SQLiteDatabase db, String table) {
        // A select * cursor reports the column names even when the table has no rows.
        // Try-with-resources closes the cursor.
        try (Cursor c = db.rawQuery("select * from " + table, null)) {
            return Arrays.toString(c.getColumnNames());
        }
    }
}
