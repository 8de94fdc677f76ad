/*
 * Drives the letter index bar with touch events on a 30x270 layout. Checks which letters it
 * reports to the listener and which one it shows in the attached TextView.
 */
package com.galnerex.weitu.app.ui.circle;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class LetterIndexerViewTest {
    @Test
    public void touchReportsAndShowsTheLetterUnderTheFinger() {
        Context c = RuntimeEnvironment.getApplication();
        LetterIndexerView bar = new LetterIndexerView(c, null);
        TextView shown = new TextView(c);
        List<String> got = new ArrayList<>();
        bar.initTextView(shown);
        bar.setOnLetterClickedListener(got::add);
        // Without an explicit layout the bar would have zero height and no touch position would
        // map to a letter.
        bar.layout(0, 0, 30, 270);
        // Each pair is an action and a y position. y 5 at the top reports A, 255 near the bottom
        // reports Z and 265 in the last slot reports "#". 290 lies below the bar and adds no
        // fourth report.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 255}, {MotionEvent.ACTION_MOVE, 265}, {MotionEvent.ACTION_MOVE, 290}};
        for (int[] m : moves) bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], 5, m[1], 0));
        assertEquals(Arrays.asList("A", "Z", "#"), got);
        assertEquals("#", shown.getText().toString());
        assertEquals(View.VISIBLE, shown.getVisibility());
        // Lifting the finger hides the letter view again.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 265, 0));
        assertEquals(View.GONE, shown.getVisibility());
    }
}
