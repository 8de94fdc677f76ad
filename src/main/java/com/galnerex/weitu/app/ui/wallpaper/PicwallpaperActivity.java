/*
 * Shows one remote image full screen with pinch zoom and lets the user apply it as the home or
 * lock screen wallpaper. onCreate builds the bottom popup first, then finds the views and wires
 * the clicks, then reads the image URL from the intent and starts the load. The loaded bitmap is
 * kept in a field that both wallpaper actions read. Until loading completes that field is null,
 * and the home wallpaper button does nothing.
 */
package com.galnerex.weitu.app.ui.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;
import com.galnerex.weitu.app.utils.SystemUtils;
import com.snail.imageviewer.PhotoViewAttacher;

import java.io.IOException;
import java.lang.reflect.Method;

public class PicwallpaperActivity extends MWTBase2Activity {
	
	/**
	 * Kept so the anonymous listeners and the loader callbacks can use the activity as a Context.
	 */
	private Context mContext;
	private PopupWindow morePop;
	private ProgressBar progressBar;
	private ImageView mImageView;
	private PhotoViewAttacher mAttacher;
	private String mImageUrl;
	/**
	 * Intent extra key under which callers pass the image URL; it is read once in onCreate.
	 */
	public static String WALLPAGERURL="wallpaperurl";
	private View popView;
	/**
	 * Set only in onLoadingComplete, so it stays null while loading runs and after a failed load.
	 */
	private Bitmap wallpaperBitmap;
	private RelativeLayout rl_downwall,rl_wallback,rl_sharewall,rl_setwall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		mContext = this;
		// Translucent status and navigation bars exist from API 19, so older devices skip both
		// flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		GoneBar();
		setContentView(R.layout.picwallpageractlay);
		// initmorepop needs mContext, which is set above, and creates the morePop and popView that
		// the set-wallpaper click shows.
		initmorepop();
		initView();
		initClick();
		// Read after the views exist and just before initData hands it to the loader; a missing
		// extra gives null here.
		mImageUrl = getIntent().getStringExtra(WALLPAGERURL);
		initData();
	}
	private void initView(){
		mImageView = (ImageView) findViewById(R.id.image);
		progressBar = (ProgressBar) findViewById(R.id.loading);
		// Adds zoom and pan to mImageView; onLoadingComplete calls update() on it after the bitmap
		// changes.
		mAttacher = new PhotoViewAttacher(mImageView);
		rl_sharewall=(RelativeLayout) findViewById(R.id.rl_sharewall);
		rl_downwall=(RelativeLayout) findViewById(R.id.rl_downwall);
		rl_setwall=(RelativeLayout) findViewById(R.id.rl_setwall);
		rl_wallback=(RelativeLayout) findViewById(R.id.rl_wallback);
	}
	
	private void initClick(){
		rl_wallback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rl_setwall.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Slides the popup content in with the translate animation and shows it at the
				// bottom edge, full width and as tall as its content, as sized in initmorepop.
				if (morePop != null) {
					View parentView = View.inflate(mContext,R.layout.picwallpageractlay,null);
					popView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
					morePop.showAtLocation(parentView,Gravity.BOTTOM, 0, 0);
					}
			}
		});
	}
	

	private void initData() {
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView,

				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

						// Failure types not listed below fall to default and leave the message
						// empty, so an empty toast is shown.
						String message = "";
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "下载错误";
							break;
						case DECODING_ERROR:
							message = "图片无法显示";
							break;
						case NETWORK_DENIED:
							message = "网络有问题，无法下载";
							break;
						case OUT_OF_MEMORY:
							message = "图片太大无法显示";
							break;
						default:
							break;
						}
						// Any exception from building or showing the toast is swallowed, so the
						// spinner is still hidden below.
						try{
							
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
						
						}catch(Exception e){
							
						}
						
						progressBar.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						
						// Stored before display so both wallpaper actions use the same bitmap the
						// user sees.
						wallpaperBitmap = loadedImage;
						mImageView.setImageBitmap(loadedImage);
						progressBar.setVisibility(View.GONE);
						// Lets the attacher recompute its zoom for the new image size.
						mAttacher.update();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

	}
	
	private void initmorepop(){
		popView = View.inflate(mContext, R.layout.wall_morepop, null);
		// Full width, content height; the background drawable together with focusable and outside
		// touchable lets a tap outside or the back key dismiss it.
		morePop =new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		morePop.setBackgroundDrawable(new BitmapDrawable()); 
		morePop.setFocusable(true); 
		morePop.setOutsideTouchable(true);
		// The popup's root layout also dismisses on tap, so tapping its empty area closes it like
		// the cancel button does.
		RelativeLayout parent = (RelativeLayout)popView.findViewById(R.id.parent);
		Button item_popupwindows_cancel=(Button)popView.findViewById(R.id.item_popupwindows_cancel);
		Button item_popupwindows_bizhi=(Button)popView.findViewById(R.id.item_popupwindows_bizhi);
		Button item_popupwindows_lock=(Button)popView.findViewById(R.id.item_popupwindows_lock);
		parent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 morePop.dismiss();
			}
		});
		item_popupwindows_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				morePop.dismiss();
			}
		});
		item_popupwindows_bizhi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps before the bitmap arrives are ignored; setBitmap may throw IOException,
				// which is reported as a failure toast.
				if (wallpaperBitmap != null) {
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);
					try {
						wallpaperManager.setBitmap(wallpaperBitmap);
						SystemUtils.showToastShort(mContext, "设置成功");
					} catch (IOException e) {
						SystemUtils.showToastShort(mContext, "设置失败");
						e.printStackTrace();
					}
				}
				
			}
		});
		item_popupwindows_lock.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The lock screen option goes through reflection and shows its own success or
				// failure toast.
				SetLockWallPaper();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// Lock screen wallpaper is set through a vendor-specific method looked up by reflection
	private void SetLockWallPaper() {

		try {

			final WallpaperManager mWallManager = WallpaperManager
					.getInstance(this);
			Class wallpaperManagerClass = mWallManager.getClass();
			// getMethod finds only public methods. Where the platform lacks this one, the
			// Throwable catch ends the call with a failure toast.
			Method setWallPaperMethod = wallpaperManagerClass.getMethod(
					"setBitmapToLockWallpaper", Bitmap.class);
			// Any exception raised inside the target method arrives wrapped as
			// InvocationTargetException and reaches the Throwable catch.
			setWallPaperMethod.invoke(mWallManager, wallpaperBitmap);
			// Shown only when invoke returned without throwing.
			Toast.makeText(mContext, "锁屏壁纸设置成功", Toast.LENGTH_SHORT).show();

		} catch (Throwable e) {
			SystemUtils.showToastShort(mContext, "设置失败");
			e.printStackTrace();
		}

	}

	
}
