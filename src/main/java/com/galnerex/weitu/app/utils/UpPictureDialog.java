/*
 * Bottom popup offering to take a photo or to choose one from the gallery. The view is built once
 * in the constructor. Each action dismisses the popup and starts an activity for a result on the
 * owning Activity, with request code 1 for the camera and 2 for the album, so that Activity's
 * onActivityResult receives the picture.
 */
package com.galnerex.weitu.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnerex.weitu.R;

/**
 * Search-by-picture popup: take a photo or choose one from the album.
 */
public class UpPictureDialog {
	private static final int TAKE_PHOTO = 1;
	private static final int CHOOSE_ALBUM = 2;
	private PopupWindow mPopupwindow;
	private Activity mActivity;
	private int Layoutid;
	private TextView tv_title;

	public UpPictureDialog(Activity mActivity, int Layoutid) {
		this.mActivity = mActivity;
		this.Layoutid = Layoutid;
		initPopView();
	}

	private void initPopView() {
		View PopView = View.inflate(mActivity, R.layout.mwt_up_picture, null);
		// Full width and wrapped height. The transparent background, outside touch and focus let a
		// tap outside or Back close it.
		mPopupwindow = new PopupWindow(PopView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupwindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupwindow.setOutsideTouchable(true);
		mPopupwindow.setFocusable(true);
		tv_title = (TextView) PopView.findViewById(R.id.mwt_up_title);
		PopView.findViewById(R.id.mwt_up_photo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupwindow.dismiss();
				// Without an EXTRA_OUTPUT extra, the camera returns only a small thumbnail in the
				// result's "data" extra.
				mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			}
		});
		PopView.findViewById(R.id.mwt_up_album).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupwindow.dismiss();
				// The result's data holds the content URI of the chosen image.
				mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CHOOSE_ALBUM);
			}
		});
		PopView.findViewById(R.id.mwt_up_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupwindow.dismiss();
			}
		});
	}

	public void setPopTittle(String title) {
		tv_title.setText(title);
	}

	public void showmPopWindow() {
		// Anchors the popup to the bottom with zero offsets, using a view newly inflated from
		// Layoutid.
		mPopupwindow.showAtLocation(View.inflate(mActivity, Layoutid, null), Gravity.BOTTOM, 0, 0);
	}
}
