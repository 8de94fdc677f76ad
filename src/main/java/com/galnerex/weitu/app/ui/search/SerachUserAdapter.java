/*
 * Shows users found by a search, one row each with avatar, ID text and nickname; tapping a row
 * opens NewOtherUserActivity for that user. Rows live in an internal list that setDataList
 * replaces or extends and clearlist empties, and each of these calls notifyDataSetChanged so the
 * list redraws. getView reuses rows by keeping their child views in a ViewHolders tag.
 */
package com.galnerex.weitu.app.ui.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.protocol.SerachReltItem;
import com.galnerex.weitu.app.ui.user.NewOtherUserActivity;
import com.galnerex.weitu.app.utils.ImageLoaderManager;
import com.galnerex.weitu.app.utils.SystemUtils;

import java.util.ArrayList;

public class SerachUserAdapter extends BaseAdapter {
	/**
	 * The adapter owns this list; setDataList copies entries in with addAll, so later changes to
	 * the caller's list do not show here.
	 */
	private ArrayList<SerachReltItem> datalist = new ArrayList<SerachReltItem>();
	private Context mContext;

	public SerachUserAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return datalist.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolders viewHolders = null;
		// A new row has its child views looked up once and stored in its tag; a recycled row reads
		// them back instead of searching again.
		if (convertView == null) {
			viewHolders = new ViewHolders();
			convertView = View.inflate(mContext, R.layout.searchuser, null);
			viewHolders.iv_useravatar = (ImageView) convertView
					.findViewById(R.id.iv_useravatar);
			viewHolders.tv_userid = (TextView) convertView
					.findViewById(R.id.tv_userid);
			viewHolders.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			viewHolders.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_searchitem);
			convertView.setTag(viewHolders);
		} else {
			viewHolders = (ViewHolders) convertView.getTag();
		}
		final SerachReltItem data = datalist.get(position);
		// A null entry leaves the row unbound and still returns it.
		if (data != null) {
			// An empty or null avatar shows the default drawable; otherwise the image is loaded at
			// 52 dp square, converted to pixels for this screen.
			if (TextUtils.isEmpty(data.avatar)) {
				viewHolders.iv_useravatar
						.setImageResource(R.drawable.icon_default_avatar);
			} else {
				ImageLoaderManager.getImageLoaderManager(mContext)
						.setDisplayImageSmall(data.avatar,
								viewHolders.iv_useravatar,
								SystemUtils.dip2px(mContext, 52),
								SystemUtils.dip2px(mContext, 52), 0);
			}
			viewHolders.tv_userid.setText("ID：" + data.id);
			viewHolders.tv_username.setText(data.nickName);
			viewHolders.rl_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							NewOtherUserActivity.class);
					// An id of -1 makes the tap do nothing, so no profile screen opens.
					if (data.id != -1) {
						intent.putExtra("userID", String.valueOf(data.id));
						mContext.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}

	public void setDataList(boolean isClean,ArrayList<SerachReltItem> datalist) {
		// true replaces the rows and false appends them; for example 20 rows followed by an append
		// of 10 gives 30.
		if (isClean) {
			this.datalist.clear();
			this.datalist.addAll(datalist);
		}else{
			this.datalist.addAll(datalist);
		}
		notifyDataSetChanged();
	}

	public void clearlist() {
		datalist.clear();
		notifyDataSetChanged();
	}

	class ViewHolders {
		ImageView iv_useravatar;
		TextView tv_userid;
		TextView tv_username;
		RelativeLayout rl_item;
	}
}
