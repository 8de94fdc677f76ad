/*
 * Shows a full-screen update prompt: confirming starts the app's update service with the download
 * url, and closing just dismisses it. The constructor builds the popup, and showmPopWindow centers
 * it.
 */
package com.galnerex.weitu.app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnerex.weitu.R;

public class UpVerWindow {
	private PopupWindow mPopupwindow;
	private Context mContext;
	private int Layoutid;
	private String url;
	
	public UpVerWindow(Context mContext, int Layoutid,String url) {
		this.mContext = mContext;
		this.Layoutid = Layoutid;
		this.url=url;
		initPopView();
	}

	public void initPopView(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View  PopView = inflater.inflate(R.layout.upverwindow, null, false);
		mPopupwindow = new PopupWindow(PopView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// A transparent background drawable lets setOutsideTouchable dismiss the popup on outside
		// taps; with no background, some platform versions ignore those taps.
		ColorDrawable dw = new ColorDrawable(0);
		mPopupwindow.setBackgroundDrawable(dw);
		mPopupwindow.setOutsideTouchable(true);
		mPopupwindow.setAnimationStyle(R.style.UPPopupAnimation);
		
		TextView tv_sure = (TextView) PopView.findViewById(R.id.tv_sure);
		ImageView tv_close = (ImageView) PopView.findViewById(R.id.tv_close);
		tv_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
						Intent mIntent = new Intent();
						mIntent.setAction("com.galnerex.galnerex.app.service.UpdateService");
						// setPackage restricts the action to a service inside this app.
						mIntent.setPackage(mContext.getPackageName());
						mIntent.putExtra("url", url);
						mContext.startService(mIntent);
						// The popup is dismissed right after startService, and the service handles
						// the download from the url extra.
						dissmissPopWindow();
			}
		});
		tv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dissmissPopWindow();
			}
		});
	}

	public void showmPopWindow() {
		if (mPopupwindow != null) {
			mPopupwindow.showAtLocation(View.inflate(mContext, Layoutid, null),Gravity.CENTER, 0, 0);
		}
	}

	public void dissmissPopWindow() {
		if (mPopupwindow != null && mPopupwindow.isShowing()) {
			mPopupwindow.dismiss();
		}
	}
}
