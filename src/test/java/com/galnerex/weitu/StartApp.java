/*
 * Launches the main activity for signed-in user 101 against the local backend server, then lets it
 * run before capturing the window. The Config qualifiers fix a 360x740 dp screen at xhdpi density.
 * NATIVE graphics mode makes draw produce real pixels rather than an empty bitmap.
 */
package com.galnerex.weitu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.weitu.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The start (not part of the test run): the backend stand-in, a signed-in session and the launcher,
 * then a picture of its window in target/start.png and the texts on screen in target/start.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        TestSupport.signIn(101, "林小溪");
        TestSupport.picasso();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The condition never holds, so this always runs the full loop: 200 rounds of 50 ms looper
        // time plus a 50 ms sleep. That gives network requests and image loads about ten seconds;
        // the boolean result is ignored.
        TestSupport.idleUntil(() -> false);
        // The bitmap takes the decor view's laid-out size, so the picture covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // UTF-8 keeps the Chinese texts intact.
        try (PrintWriter texts = new PrintWriter("target/start.txt", "UTF-8")) {
            writeTexts(decor, texts);
        }
        TestSupport.stopServer();
    }

    /**
     * Walks the tree depth first in child order and prints each non-empty TextView text on its own
     * line. A view that isn't shown, or has no visible area on screen, is skipped together with
     * its whole subtree, so hidden pages and views scrolled off screen add nothing.
     */
    private static void writeTexts(View view, PrintWriter texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) writeTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
