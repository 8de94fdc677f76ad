/*
 * Shows a full-screen promotion popup driven by a PromoteActionResult. It loads the result's
 * background picture and, once that arrives, binds the main button according to buttonType. Type 1
 * opens the link in MWTContentActivity, type 2 shares the content, and any other value leaves the
 * button with no click action. The close text dismisses the popup, and a failed image load shows a
 * toast and dismisses it. showmPopWindow can display the popup before the image has loaded.
 */
package com.galnerex.weitu.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galnerex.umengshare.UmengShareUtils;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.model.MWTHomeRotation;
import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.protocol.PromoteActionResult;
import com.galnerex.weitu.app.ui.found.MWTContentActivity;

public class UPCompleteWindow {
	private PopupWindow mPopupwindow;
	private Context mContext;
	private int Layoutid;
	private Activity activity;
	private TextView close_text;
	private TextView button_text;
	private ImageView image_bg;
	private String showAction;
	
	/**
	 * reustlt and its data must be non-null, because initPopupWindowView reads data.bgPic right
	 * away.
	 */
	public UPCompleteWindow(Context mContext, int Layoutid,Activity activity,PromoteActionResult reustlt) {
		this.activity = activity;
		this.mContext = mContext;
		this.Layoutid = Layoutid;
		initPopupWindowView(reustlt);
	}

	public void initPopupWindowView(final PromoteActionResult reustlt) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View  PopView = inflater.inflate(R.layout.upcompletewindow, null, false);
		mPopupwindow = new PopupWindow(PopView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		mPopupwindow.setFocusable(true);
		mPopupwindow.setBackgroundDrawable(null);
		mPopupwindow.setOutsideTouchable(true);
		mPopupwindow.setAnimationStyle(R.style.UPPopupAnimation);
		
		
		close_text = (TextView) PopView.findViewById(R.id.close_text);
		button_text = (TextView) PopView.findViewById(R.id.button_text);
		image_bg = (ImageView) PopView.findViewById(R.id.image_bg);
		close_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dissmissPopWindow();
			}
		});
		
		
		final ImageLoader imageLoader = ImageLoader.getInstance();
		// The shared loader singleton gets the configuration from ImageLoaderManager on every
		// construction, before loadImage below uses it.
		ImageLoaderConfiguration configuration = ImageLoaderManager.getImageLoaderManager(mContext).getImageLoaderConfiguration();
		imageLoader.init(configuration);
		DisplayImageOptions options = initOptions();
		// loadImage only hands the bitmap to this listener; onLoadingComplete places it in
		// image_bg itself.
		imageLoader.loadImage(reustlt.data.bgPic, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failed background load closes the popup.
				Toast.makeText(mContext,"活动加载失败",Toast.LENGTH_SHORT).show();
				dissmissPopWindow();
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bm) {
				image_bg.setImageBitmap(bm);
				// The button gets a listener only after the image arrives, so taps before that do
				// nothing, and a buttonType of 3 never gets one.
				if (reustlt.data.buttonType == 1) {
					button_text.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Appclick(reustlt);
						}
					});
				}else if(reustlt.data.buttonType == 2){
					button_text.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							performShare(reustlt);
						}
					});
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		
		
	}
	
	public PopupWindow getmPopupwindow(){
		return mPopupwindow;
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

	/**
	 * RGB_565 stores 2 bytes per pixel instead of 4, halving the memory for the background; both
	 * caches are on, and the null images mean nothing is drawn for an empty URI or a failure.
	 */
	private DisplayImageOptions initOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(null) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(null) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisc(true)
				.build(); // 创建配置过得DisplayImageOption对象
		return options;
	}
	
	/**
	 * Builds an MWTHomeRotation only to carry linkUrl and title into the intent extras; content
	 * and imageUrl are sent as empty strings.
	 */
	private void Appclick(PromoteActionResult reustlt){
		if (reustlt!=null) {
			MWTHomeRotation homeRotation=new MWTHomeRotation();
			homeRotation.HCoverUrl="";
			homeRotation.Url=reustlt.data.linkUrl;
			homeRotation.Caption=reustlt.data.title;
			homeRotation.Subtitle="";
			Intent intent = new Intent();
			intent.setClass(mContext, MWTContentActivity.class);
			intent.putExtra("content", "");
			intent.putExtra("contentUrl", homeRotation.Url);
			intent.putExtra("imageUrl", homeRotation.HCoverUrl);
			intent.putExtra("caption", homeRotation.Caption);
			intent.putExtra("SHOWACTION", reustlt.data.showAction);
			mContext.startActivity(intent);
			// The popup closes only after the content screen has been started.
			dissmissPopWindow();
		}
	}
	
	private void performShare(PromoteActionResult reustlt){
		UmengShareUtils umengShareUtils=UmengShareUtils.getInstall(activity);
		if (reustlt!=null) {
			String url=reustlt.data.contentPic;
			String title;
			// A logged-in nickname is joined straight to the title with no separator: nickname "A"
			// and title "B" give "AB".
			if (MWTUserManager.getInstance().getmCurrentUser()!=null) {
				 title=MWTUserManager.getInstance().getmCurrentUser().nickName+reustlt.data.title;
			}else {
				 title="看图平台:"+reustlt.data.title;
				
			}
			String content=reustlt.data.contentText;
			if (TextUtils.isEmpty(content)) {
				
			}
			if (mContext!=null) {
				// Passes contentText as the body, contentPic as the image and linkUrl as the link
				// target.
				umengShareUtils.shareContentImageUri(title, reustlt.data.contentText,url, reustlt.data.linkUrl);
			}
		}
	}
}
