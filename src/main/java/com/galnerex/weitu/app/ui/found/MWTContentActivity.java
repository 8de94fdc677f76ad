/*
 * Opens contentUrl in the layout's WebView, with the caption extra as the title.
 */
package com.galnerex.weitu.app.ui.found;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;

/**
 * Web content or ad page: loads contentUrl with caption as the title.
 */
public class MWTContentActivity extends MWTBase2Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_content_act);
        setTitleText(getIntent().getStringExtra("caption"));
        WebView webView = (WebView) findViewById(R.id.local_content_web);
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("contentUrl"));
    }
}
