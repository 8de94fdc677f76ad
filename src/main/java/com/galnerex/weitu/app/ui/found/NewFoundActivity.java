/*
 * Shows the shared screen_info layout under the base title bar with a fixed title, and reads no
 * intent extras.
 */
package com.galnerex.weitu.app.ui.found;

import android.os.Bundle;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;

/**
 * List of articles; opened without extras.
 */
public class NewFoundActivity extends MWTBase2Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_info);
        setTitleText("文章");
    }
}
