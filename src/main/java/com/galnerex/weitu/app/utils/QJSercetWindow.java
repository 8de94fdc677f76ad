/*
 * Builds a full-screen popup that shows a bundled license page in a WebView with accept and
 * decline buttons. The constructor builds everything, and showmPopWindow displays it. Accepting
 * only closes the popup. Declining sets isFirstIn to true in the first_pref preferences, closes
 * the popup, finishes the given activity and ends the process.
 */
package com.galnerex.weitu.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnerex.weitu.R;

public class QJSercetWindow {
	private PopupWindow mPopupwindow;
	private Context mContext;
	private int Layoutid;
	private Activity activity;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	public QJSercetWindow(Context mContext, int Layoutid,Activity activity) {
		this.activity = activity;
		this.mContext = mContext;
		this.Layoutid = Layoutid;
		initPopupWindowView();
	}

	public void initPopupWindowView() {
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View  PopView = inflater.inflate(R.layout.qjsercetwindow, null, false);
		// Covers the whole screen; focusable so it receives key events such as back.
		mPopupwindow = new PopupWindow(PopView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		mPopupwindow.setFocusable(true);
		mPopupwindow.setBackgroundDrawable(null);
		mPopupwindow.setOutsideTouchable(true);
		mPopupwindow.setAnimationStyle(R.style.UPPopupAnimation);
		
		
		
		WebView webView = (WebView) PopView.findViewById(R.id.qj_sercet_Webview);
		webView.loadUrl("file:///android_asset/license.html");
		// Loading each clicked URL in the same view and returning true keeps links inside this
		// WebView.
		webView.setWebViewClient(new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
			}
		});
		
		
		
		TextView tv_ok = (TextView) PopView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dissmissPopWindow();
			}
		});
		TextView tv_cancle = (TextView) PopView.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the flag is stored before System.exit ends the
				// process below.
				SharedPreferences preferences =mContext.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isFirstIn", true);
				editor.commit();
				dissmissPopWindow();
				activity.finish();
				System.exit(0);
			}
		});
	}
	
	public PopupWindow getmPopupwindow(){
		return mPopupwindow;
	}

	public void showmPopWindow() {
		if (mPopupwindow != null) {
			// Centers the popup; the freshly inflated Layoutid view is only passed as the parent
			// argument.
			mPopupwindow.showAtLocation(View.inflate(mContext, Layoutid, null),Gravity.CENTER, 0, 0);
		}
	}

	public void dissmissPopWindow() {
		// Calls made before showing, or made more than once, do nothing.
		if (mPopupwindow != null && mPopupwindow.isShowing()) {
			mPopupwindow.dismiss();
		}
	}
}
