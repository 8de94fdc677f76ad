/*
 * Shows the image files from a per-user folder on external storage in a staggered grid. onCreate
 * sets up the grid, then getLocalImg scans the folder on a background thread and keeps files that
 * pass checkIsImageFile. It hands the path list to handlerUI as message 999, which installs a
 * Local_Adapter on the main thread. Each cell is sized from its image's bounds, loaded with
 * Picasso, and opens ImageBlackPicActivity when tapped.
 */
package com.galnerex.weitu.app.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.ui.asset.ImageBlackPicActivity;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;
import com.galnerex.weitu.app.widget.Recf_DeinfoImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalDownImageActivity extends MWTBase2Activity {
	private PullToRefreshStaggeredGridView localimage_GridView;
	private StaggeredGridView gridView;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localimageact);
		setTitleText("我的下载");
		mContext = LocalDownImageActivity.this;
		localimage_GridView = (PullToRefreshStaggeredGridView) findViewById(R.id.localimage_GridView);
		// Pull gestures are off, so the folder is read only once, on creation.
		localimage_GridView.setMode(PullToRefreshBase.Mode.DISABLED);
		gridView = localimage_GridView.getRefreshableView();
		getLocalImg();
	}

	private void getLocalImg() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The folder is the external storage root plus the current user id. listFiles
				// gives null when the folder is missing, so an empty list is still posted and the
				// grid shows nothing.
				File file = new File(Environment.getExternalStorageDirectory() + "/com.galnerex/GalneRex/" + MWTUserManager.getInstance().getmCurrentUserId());
				File[] files = file.listFiles();
				List<String> imagePaths = new ArrayList<String>();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (checkIsImageFile(files[i].getPath()) == true) {
							imagePaths.add(files[i].getPath());
						}
					}
				}
				// The grid may only be touched on the main thread, so the result goes through the
				// handler rather than being set here.
				Message message = Message.obtain();
				message.what = 999;
				message.obj = imagePaths;
				handlerUI.sendMessage(message);
			}
		}).start();
	}

	public static boolean checkIsImageFile(String fName) {
		boolean isImageFile = false;
		// Takes the text after the last dot and lowercases it. For example, IMG_1.JPG gives jpg
		// and passes, while photo.webp fails. A name with no dot is compared whole.
		String fileEnd = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
		if (fileEnd.equals("jpg") || fileEnd.equals("png") || fileEnd.equals("gif") || fileEnd.equals("jpeg") || fileEnd.equals("bmp")) {
			isImageFile = true;
		}
		return isImageFile;
	}

	class Local_Adapter extends BaseAdapter {
		List<String> imagePaths;
		/**
		 * One Options instance is shared by all cells and is only used to read bounds.
		 */
		BitmapFactory.Options options;
		float heightRatio;

		public Local_Adapter(List<String> imagePath) {
			imagePaths = imagePath;
			options = new BitmapFactory.Options();

		}

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup viewGroup) {
			// Reuses the recycled cell when one is given.
			Recf_DeinfoImageView imageView = (Recf_DeinfoImageView) convertView;
			if (imageView == null) {
				imageView = new Recf_DeinfoImageView(mContext);
			}
			// read only the image bounds to size the cell
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePaths.get(i), options);
			// outWidth stays 0 when the bounds can't be read, so the cell falls back to square. A
			// 1200-high by 800-wide image gives a ratio of 1.5.
			if (options.outWidth == 0) {
				heightRatio = 1;
			} else {
				heightRatio = ((float) options.outHeight / (float) options.outWidth);
			}
			if (heightRatio == 0) {
				heightRatio = 1;
			}
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setHeightRatio(heightRatio);
			// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, at the cost of the
			// alpha channel.
			Picasso.get().load("file://" + imagePaths.get(i)).config(Bitmap.Config.RGB_565).into(imageView);
			
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ImageBlackPicActivity.class);
					// Passes the same file URI to the full-screen viewer.
					intent.putExtra("BlackPic_image_Str", "file://" + imagePaths.get(i));
					startActivity(intent);
				}
			});
			return imageView;
		}
	}

	public Handler handlerUI = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			// Matches the what value set in getLocalImg.
			case 999:
				List<String> imagePaths = (List<String>) msg.obj;
				gridView.setAdapter(new Local_Adapter(imagePaths));
				break;
			}
		};
	};
}
