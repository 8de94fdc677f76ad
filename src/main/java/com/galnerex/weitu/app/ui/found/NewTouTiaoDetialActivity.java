/*
 * Builds a WebView in code, adds it to fill the base content frame and loads contentUrl. The title
 * comes from the extra spelled "tittle".
 */
package com.galnerex.weitu.app.ui.found;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnerex.weitu.app.ui.common.MWTBase2Activity;

/**
 * News article detail: the article page of contentUrl under its title.
 */
public class NewTouTiaoDetialActivity extends MWTBase2Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is placed with setContentView(View), so it fills the content frame under the
        // title bar.
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitleText(getIntent().getStringExtra("tittle"));
        webView.loadUrl(getIntent().getStringExtra("contentUrl"));
    }
}
