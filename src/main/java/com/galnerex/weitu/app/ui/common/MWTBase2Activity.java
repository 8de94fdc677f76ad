/*
 * Puts every subclass's layout inside one shared title layout. Both setContentView overloads call
 * initTitleBar. It inflates mwt_base_title as the real window content, binds the bar widgets and
 * returns the mwt_content frame, and the subclass content goes into that frame. The bar fields
 * stay null until setContentView runs, so setTitleText, setRightText and setRightTextListener must
 * come after it.
 */
package com.galnerex.weitu.app.ui.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.weitu.R;

/**
 * Base screen: the content view sits under a title bar with a back image, the title and a right
 * text button. GoneBar(), called before setContentView, hides the bar.
 */
public class MWTBase2Activity extends Activity {
    protected Context mContext;
    protected ImageView leftImage;
    protected TextView rightText;
    private TextView titleText;
    /**
     * This flag is read only inside initTitleBar, so setting it after setContentView leaves the
     * bar that is already built unchanged.
     */
    private boolean barGone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        // With attachToRoot set to true, the inflated layout goes straight into the content frame,
        // and the frame generates its layout params.
        getLayoutInflater().inflate(layoutResID, initTitleBar(), true);
    }

    @Override
    public void setContentView(View view) {
        // The view passed in always fills the content frame, whatever layout params it had before.
        initTitleBar().addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Each call replaces the whole window content, so a second setContentView drops the first
     * content and its bar.
     */
    private FrameLayout initTitleBar() {
        View root = getLayoutInflater().inflate(R.layout.mwt_base_title, null);
        super.setContentView(root);
        leftImage = (ImageView) root.findViewById(R.id.mwt_title_left);
        titleText = (TextView) root.findViewById(R.id.mwt_title_text);
        rightText = (TextView) root.findViewById(R.id.mwt_title_right);
        // The back image closes the screen by finishing the activity, so no result is set.
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (barGone) {
            root.findViewById(R.id.mwt_title_bar).setVisibility(View.GONE);
        }
        return (FrameLayout) root.findViewById(R.id.mwt_content);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setRightText(String text) {
        rightText.setText(text);
        // The right button becomes visible together with its text, and nothing here hides it
        // again.
        rightText.setVisibility(View.VISIBLE);
    }

    public void setRightTextListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void GoneBar() {
        barGone = true;
    }
}
