/*
 * Shares text through the system share chooser. getInstall wraps the given activity in a new
 * instance on each call, and shareContentImageUri sends plain text. The title is set both on the
 * intent and on the chooser.
 */
package com.galnerex.umengshare;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * The app's share wrapper, over Android's share intent.
 */
public class UmengShareUtils {

	private Activity mActivity;

	private UmengShareUtils(Activity activity) {
		this.mActivity = activity;
	}

	public static UmengShareUtils getInstall(Activity activity) {
		return new UmengShareUtils(activity);
	}

	public void shareContentImageUri(String title, String content, String imageUrl, String targetUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TITLE, title);
		// Content "Look" and target URL u give "Look\nu". Null or empty content gives u alone.
		intent.putExtra(Intent.EXTRA_TEXT, (TextUtils.isEmpty(content) ? "" : content + "\n") + targetUrl);
		mActivity.startActivity(Intent.createChooser(intent, title));
	}
}
