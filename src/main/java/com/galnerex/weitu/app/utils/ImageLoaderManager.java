/*
 * Wraps the Universal Image Loader singleton with two prebuilt option sets and methods that load a
 * URL into an ImageView. The lazily created instance holds the application context; flag 0 picks
 * the avatar options and any other value picks the picture options. The "Small" methods add w and
 * h query parameters to the URL, then delegate to the plain form. Every load goes through
 * ImageLoader.getInstance(), so the loader has to be initialised with a configuration, such as the
 * one built here, before any load.
 */
package com.galnerex.weitu.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galnerex.weitu.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Universal Image Loader wrapper. The last int of the load calls picks the options: 0 avatar,
 * otherwise picture. The "Small" forms load the sized image URL of smallImageSrc.
 */
public class ImageLoaderManager {
	private static ImageLoaderManager imageLoaderManager;
	private Context mContext;
	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions pictureOptions;

	private ImageLoaderManager(Context context) {
		mContext = context;
		// While loading, for an empty URL and on failure, the default avatar is shown. RGB_565
		// uses two bytes per pixel instead of four.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_avatar)
				.showImageForEmptyUri(R.drawable.icon_default_avatar)
				.showImageOnFail(R.drawable.icon_default_avatar)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Clearing the view before loading stops a recycled view from showing its previous picture
		// while the new one loads.
		pictureOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static ImageLoaderManager getImageLoaderManager(Context context) {
		if (imageLoaderManager == null) {
			// Only the first caller's application context is kept; contexts passed later are
			// ignored.
			imageLoaderManager = new ImageLoaderManager(context.getApplicationContext());
		}
		return imageLoaderManager;
	}

	public static ImageLoaderConfiguration getImageLoaderConfiguration(Context context) {
		// LIFO makes the newest requests, such as rows just scrolled into view, load first. Only
		// one decoded size per URL is kept in memory, and disk files are named by MD5.
		return new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
	}

	public ImageLoaderConfiguration getImageLoaderConfiguration() {
		return getImageLoaderConfiguration(mContext);
	}

	/**
	 * The URL of the image scaled to width x height, e.g. "http://h/a.png?w=200&h=200".
	 */
	public String smallImageSrc(String url, int width, int height) {
		if (TextUtils.isEmpty(url)) {
			// A null or empty URL is returned unchanged, so the loader's empty-URI image applies.
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
	}

	public void setDisplayImage(String url, ImageView imageView, int width, int height, int flag) {
		// The decode size here follows the ImageView; width and height affect only the URL built
		// by the Small form.
		ImageLoader.getInstance().displayImage(url, imageView, options(flag));
	}

	public void setDisplayImageSmall(String url, ImageView imageView, int width, int height, int flag) {
		setDisplayImage(smallImageSrc(url, width, height), imageView, width, height, flag);
	}

	/**
	 * Decodes to the given size instead of the view's (for cells not yet measured).
	 */
	public void setloadImage(String url, ImageView imageView, int width, int height, int flag) {
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options(flag),
				new ImageSize(width, height), null, null);
	}

	public void setloadImageSmall(String url, ImageView imageView, int width, int height, int flag) {
		setloadImage(smallImageSrc(url, width, height), imageView, width, height, flag);
	}

	private DisplayImageOptions options(int flag) {
		return flag == 0 ? avatarOptions : pictureOptions;
	}
}
