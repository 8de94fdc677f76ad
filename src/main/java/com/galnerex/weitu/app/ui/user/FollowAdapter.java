/*
 * Backs a list of users where each row shows an avatar, a nickname, an optional group header and a
 * follow-state button, and maps rows to sections for fast scrolling. Rows come from
 * setmFollowModels, and getView binds them. A tap on the state button goes to myOncliclk, which
 * reads the row from the view id and calls addAttention or cancelAttention. On success those
 * update the shared list and model, refresh the adapter, notify the optional OnFollowOnListener
 * and send a CircleFragment.FRUSH broadcast. getSections fills both section maps, so it must run
 * before getPositionForSection or getSectionForPosition.
 */
package com.galnerex.weitu.app.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galnerex.weitu.R;
import com.galnerex.weitu.app.listener.OnFollowOnListener;
import com.galnerex.weitu.app.model.MWTAuthManager;
import com.galnerex.weitu.app.protocol.FollowModel;
import com.galnerex.weitu.app.protocol.ImageDetailLikeData;
import com.galnerex.weitu.app.protocol.MyFriendManager;
import com.galnerex.weitu.app.protocol.recognitionService.OnAsyncResultListener;
import com.galnerex.weitu.app.ui.circle.CircleFragment;
import com.galnerex.weitu.app.ui.community.square.XCRoundImageView;
import com.galnerex.weitu.app.utils.ImageLoaderManager;
import com.galnerex.weitu.app.utils.TiplandingDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.lcsky.SVProgressHUD;

public class FollowAdapter extends BaseAdapter implements SectionIndexer{
	private Context mContext;
	private List<FollowModel> mFollowModels;
	/**
	 * When true, every button tap unfollows and a successful unfollow removes the row. When false,
	 * a tap follows or unfollows depending on meFollowed.
	 */
	private boolean mIsFollowing;
	private OnFollowOnListener onFollowOnListener;

	public FollowAdapter(Context context, boolean isFollowing) {
		mContext = context;
		mIsFollowing = isFollowing;
	}

	@Override
	public int getCount() {
		// Before setmFollowModels is called the list is null, so the view draws no rows.
		return mFollowModels == null ? 0 : mFollowModels.size();
	}

	@Override
	public FollowModel getItem(int i) {
		return mFollowModels == null ? null : mFollowModels.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// Recycled rows reuse the holder stored in the view tag, so the lookups run once per
		// inflated view.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_list_follow, null);

			viewHolder = new ViewHolder();
			viewHolder.tx_img = (XCRoundImageView) convertView.findViewById(R.id.follow_ItemImage);
			viewHolder.followState = (TextView) convertView.findViewById(R.id.follow_state);
			viewHolder.tx_name = (TextView) convertView.findViewById(R.id.followName);
			viewHolder.tvHeader = (TextView) convertView.findViewById(R.id.follow_header);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reads the list directly, which is only reached when getCount is above zero.
		final FollowModel model = mFollowModels.get(postion);
		String name = model.nickName;

		if (!TextUtils.isEmpty(name)) {
			viewHolder.tx_name.setText(name);
		} else {
			// Always writes a value so a recycled row never keeps the previous row's name.
			viewHolder.tx_name.setText(" ");
		}
		String smallURL = model.userUrl;

		if (!TextUtils.isEmpty(smallURL) && smallURL.length() > 0) {
			// Asks for a 200x200 thumbnail URL and loads it at that size.
			String url = ImageLoaderManager.getImageLoaderManager(mContext).smallImageSrc(smallURL, 200, 200);
			ImageLoaderManager.getImageLoaderManager(mContext).setloadImage(url, viewHolder.tx_img, 200, 200, 0);
		} else {
			// Resets the avatar so a recycled row never shows another user's picture.
			viewHolder.tx_img.setImageResource(R.drawable.icon_default_avatar);
		}

		viewHolder.tx_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewOtherUserActivity.class);
				intent.putExtra("userID", "" + model.userId);
				mContext.startActivity(intent);
			}
		});
		String header = model.headerName;
		// A header shows only on the first row of a run of equal headerName values. For example,
		// headers A, A, B show on rows 0 and 2. Row 0 always takes this branch, and an empty
		// header is hidden.
		if (postion == 0 || (header != null && !header.equals(getItem(postion - 1).headerName))) {
			if ("".equals(header)) {
				viewHolder.tvHeader.setVisibility(View.GONE);
			} else {
				viewHolder.tvHeader.setVisibility(View.VISIBLE);
				viewHolder.tvHeader.setText(header);
			}
		} else {
			viewHolder.tvHeader.setVisibility(View.GONE);
		}

		// A followed model always gets the friend label. Otherwise following mode offers unfollow
		// and the other mode offers follow.
		if (mIsFollowing) {
			if (model.meFollowed) {
				viewHolder.followState.setText("好友");
			} else {
				viewHolder.followState.setText("取消关注");
			}
		} else {
			if (model.meFollowed) {
				viewHolder.followState.setText("好友");
			} else {
				viewHolder.followState.setText("+ 关注");
			}
		}
		// the row position is stored as the view id for myOncliclk
		viewHolder.followState.setId(postion);
		// One listener serves all rows, using the id set just above to find the model.
		viewHolder.followState.setOnClickListener(myOncliclk);

		return convertView;
	}

	class ViewHolder {
		XCRoundImageView tx_img;
		TextView tx_name;
		TextView followState;
		TextView tvHeader;
	}

	/**
	 * Section index to its first row, built by getSections.
	 */
	private SparseIntArray positionOfSection;
	/**
	 * Row index to its section, built by getSections.
	 */
	private SparseIntArray sectionOfPosition;
	private List<String> list;

	@Override
	public Object[] getSections() {
		// Rebuilds both maps on every call. Section 0 is the search_header string, and the loop
		// starts at row 1, so row 0 is in neither map. For example, headers A, A, B, B give
		// sections [search, A, B], positionOfSection {1:1, 2:2} and sectionOfPosition {1:1, 2:2,
		// 3:2}.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		list = new ArrayList<String>();
		list.add(mContext.getString(R.string.search_header));
		for (int i = 1; i < count; i++) {
			String letter = getItem(i).headerName;
			int section = list.size() - 1;
			// A new section starts when a row's header differs from the last title. Once a null
			// title has been added, later rows stay in that section.
			if (list.get(section) != null && !list.get(section).equals(letter)) {
				list.add(letter);
				section++;
				positionOfSection.put(section, i);
			}
			sectionOfPosition.put(i, section);
		}
		return list.toArray(new String[list.size()]);
	}

	@Override
	public int getPositionForSection(int section) {
		// A section missing from the map yields SparseIntArray's default of 0, which means the top
		// of the list.
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	public void setmFollowModels(List<FollowModel> mFollowModels) {
		// Keeps the caller's list itself, so the removals and updates in the follow callbacks
		// change that same list.
		this.mFollowModels = mFollowModels;
		notifyDataSetChanged();
	}

	public List<FollowModel> getmFollowModels() {
		return mFollowModels;
	}

	private void cancelAttention(final int postion, final FollowModel model, final TextView followState) {
		final String followId = "" + model.userId;
		MWTAuthManager.getInstance();
		// A true result from pleaseLoad skips the request entirely.
		boolean isLoad = TiplandingDialogUtil.pleaseLoad(mContext, "请在登录后使用取消关注功能");
		if (!isLoad) {
			MyFriendManager.getInstall().getCacelFollow(mContext, getUserInfo(model), new OnAsyncResultListener<ImageDetailLikeData>() {

				@Override
				public void onSuccess(ImageDetailLikeData reustlt) {

					// In following mode the row is dropped. Otherwise the model is flipped in
					// place and the tapped label is updated at once.
					if (mIsFollowing) {
						mFollowModels.remove(model);
					} else {
						model.meFollowed = false;
						mFollowModels.set(postion, model);
						followState.setText("+ 关注");
					}

					FollowAdapter.this.notifyDataSetChanged();
					if (onFollowOnListener != null) {
						onFollowOnListener.cancelFollowing(mIsFollowing, model);
					}
					// Tells listeners that this user id is no longer followed.
					Intent intent = new Intent();
					intent.setAction(CircleFragment.FRUSH);
					intent.putExtra(CircleFragment.CIRCLEFOLLOWED, false);
					if (!TextUtils.isEmpty(followId) && followId.length() > 0) {
						intent.putExtra(CircleFragment.CIRCLEUSERID, Integer.parseInt(followId));
					}
					mContext.sendBroadcast(intent);
				}

				@Override
				public void onFailure(int errorCode, String errorMsg) {
					// Shows a message for 2000 ms, and the model and list stay unchanged.
					SVProgressHUD.showInViewWithoutIndicator(mContext, "取消关注失败", 2000L);
				}

				@Override
				public void onCache(int errorCode, ImageDetailLikeData reustlt) {

				}
			});
		}
	}

	/**
	 * Mirrors cancelAttention, but a success marks the model followed and changes its label
	 * without ever removing the row.
	 */
	private void addAttention(final int postion, final FollowModel model, final TextView followState) {
		final String userid = "" + model.userId;
		boolean isLoad = TiplandingDialogUtil.pleaseLoad(mContext, "请在登录后使用关注功能");
		if (!isLoad) {
			MyFriendManager.getInstall().getFollow(mContext, getUserInfo(model), new OnAsyncResultListener<ImageDetailLikeData>() {

				@Override
				public void onSuccess(ImageDetailLikeData reustlt) {
					followState.setText("好友");
					model.meFollowed = true;
					mFollowModels.set(postion, model);
					FollowAdapter.this.notifyDataSetChanged();
					if (onFollowOnListener != null) {
						onFollowOnListener.following(model);
					}
					Intent intent = new Intent();
					intent.setAction(CircleFragment.FRUSH);
					intent.putExtra(CircleFragment.CIRCLEFOLLOWED, true);
					if (!TextUtils.isEmpty(userid) && userid.length() > 0) {
						intent.putExtra(CircleFragment.CIRCLEUSERID, Integer.parseInt(userid));
					}
					mContext.sendBroadcast(intent);
				}

				@Override
				public void onFailure(int errorCode, String errorMsg) {
					SVProgressHUD.showInViewWithoutIndicator(mContext, "关注失败", 2000L);
				}

				@Override
				public void onCache(int code, ImageDetailLikeData reustlt) {

				}
			});
		}
	}

	public void setOnFollowOnListener(OnFollowOnListener onFollowOnListener) {
		this.onFollowOnListener = onFollowOnListener;
	}

	private ImageDetailLikeData getUserInfo(FollowModel model) {
		// Builds the request payload from the row, turning userId into an int by way of a string.
		int userid = Integer.parseInt("" + model.userId);
		ImageDetailLikeData user = new ImageDetailLikeData();
		user.id = userid;
		user.nickName = model.nickName;
		user.avatar = model.userUrl;
		user.hasFollowed = model.meFollowed;
		return user;
	}

	/**
	 * Following mode always unfollows, while the other mode toggles on meFollowed.
	 */
	public View.OnClickListener myOncliclk = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int postion = v.getId();
			TextView followState = (TextView) v;
			final FollowModel model = getItem(postion);
			if (mIsFollowing) {
				cancelAttention(postion, model, followState);
			} else {
				if (!model.meFollowed) {
					addAttention(postion, model, followState);
				} else {
					cancelAttention(postion, model, followState);
				}
			}
		}
	};
}
