package com.galnerex.weitu.app.ui.found;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;

import java.io.Serializable;

/**
 * Web content or ad page: loads contentUrl with caption as the title.
 */
public class MWTContentActivity extends MWTBase2Activity {

	private String content;
	private String contentUrl;
	private String shareUrl;
	private String imageUrl;
	private String caption;
	private int source;
	private Serializable showAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_content_act);
		content = getIntent().getStringExtra("content");
		contentUrl = getIntent().getStringExtra("contentUrl");
		shareUrl = getIntent().getStringExtra("shareUrl");
		imageUrl = getIntent().getStringExtra("imageUrl");
		caption = getIntent().getStringExtra("caption");
		source = getIntent().getIntExtra("SOURCE", 0);
		showAction = getIntent().getSerializableExtra("SHOWACTION");
		setTitleText(caption);
		WebView webView = (WebView) findViewById(R.id.local_content_web);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(contentUrl);
	}
}
