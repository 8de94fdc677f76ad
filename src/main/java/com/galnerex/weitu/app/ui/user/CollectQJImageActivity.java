/*
 * Pages through the user's collected images in a pull-to-refresh staggered grid. Pulling down
 * resets pageNum to 1 and pulling up increments it; both then call loadData, which asks
 * CircleManager for pageSize items at pageNum. On success page 1 replaces the adapter data and
 * later pages append to it; on failure the spinner stops and a further page is rolled back. Each
 * cell loads its preview with Picasso at a height scaled to the image's aspect and opens
 * ImageBlackPicActivity on tap.
 */
package com.galnerex.weitu.app.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.protocol.QJImgCollectListData;
import com.galnerex.weitu.app.protocol.recognitionService.CircleManager;
import com.galnerex.weitu.app.protocol.recognitionService.OnAsyncResultListener;
import com.galnerex.weitu.app.ui.asset.ImageBlackPicActivity;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;
import com.galnerex.weitu.app.widget.Recf_DeinfoImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CollectQJImageActivity extends MWTBase2Activity {

	private PullToRefreshStaggeredGridView localimage_GridView;
	private StaggeredGridView gridView;

	private Collect_Adapter adapter;

	/**
	 * Each page holds 30 items, and pages are numbered from 1; pageNum is shared by the refresh
	 * listeners and the load callbacks.
	 */
	private int pageSize = 30;
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localimageact);
		setTitleText("我的收藏");

		adapter = new Collect_Adapter();
		localimage_GridView = (PullToRefreshStaggeredGridView) findViewById(R.id.localimage_GridView);
		// BOTH turns on pull-down refresh and pull-up loading at the same time.
		localimage_GridView.setMode(PullToRefreshBase.Mode.BOTH);
		localimage_GridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<StaggeredGridView> refreshView) {
						pageNum = 1;
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<StaggeredGridView> refreshView) {
						pageNum++;
						loadData();
					}
				});

		gridView = localimage_GridView.getRefreshableView();
		gridView.setAdapter(adapter);

		// The first load uses page 1 because pageNum starts at 1.
		loadData();
	}

	private void loadData() {
		CircleManager.getInstall(mContext).getQjImgCollectList(pageSize, pageNum, new OnAsyncResultListener<QJImgCollectListData>() {

			@Override
			public void onSuccess(QJImgCollectListData reustlt) {
				// Called on success and on failure alike, so the spinner always stops, including
				// after the first load.
				localimage_GridView.onRefreshComplete();
				// pageNum is read when the callback runs, and it decides between replacing and
				// appending.
				if (pageNum == 1) {
					adapter.setData(true, reustlt.data.list);
				} else {
					adapter.setData(false, reustlt.data.list);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				localimage_GridView.onRefreshComplete();
				// A further page that failed is asked for again on the next pull up.
				if (pageNum > 1) {
					pageNum--;
				}
			}

			// Cached results are not shown; only onSuccess changes the grid.
			@Override
			public void onCache(int code, QJImgCollectListData reustlt) {

			}
		});
	}

	class Collect_Adapter extends BaseAdapter {

		List<QJImgCollectListData.DataBean.ListBean> list = new ArrayList<>();
		float heightRatio;

		public void setData(boolean isClear,
				List<QJImgCollectListData.DataBean.ListBean> lists) {
			if (isClear) {
				// The adapter keeps the given list object itself, so later pages are appended into
				// that same list.
				this.list = lists;
			} else {
				this.list.addAll(lists);
			}
			notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Recycled cells come only from this adapter, so each convertView is already a
			// Recf_DeinfoImageView.
			Recf_DeinfoImageView imageView = (Recf_DeinfoImageView) convertView;
			if (imageView == null) {
				imageView = new Recf_DeinfoImageView(mContext);
			}
			// The ratio is height divided by width; for example height 600 and width 400 give 1.5.
			// A zero width, or a zero height that makes the ratio 0, falls back to 1.0 so every
			// cell gets a nonzero ratio.
			if (list.get(position).width == 0) {
				heightRatio = 1.0f;
			} else {
				heightRatio = (float) list.get(position).height
						/ (float) list.get(position).width;
			}
			if (heightRatio == 0.0f) {
				heightRatio = 1.0f;
			}
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setHeightRatio(heightRatio);

			// RGB_565 uses two bytes per pixel and has no alpha, half the memory of ARGB_8888.
			Picasso
					.get()
					.load(list.get(position).previewUrl)
					.config(Bitmap.Config.RGB_565).into(imageView);
			// The listener is set again on every bind and captures this position, so a recycled
			// cell opens its current image.
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ImageBlackPicActivity.class);

					intent.putExtra("BlackPic_image_Str",
							list.get(position).previewUrl);
					startActivity(intent);
				}
			});

			return imageView;
		}

	}
}
