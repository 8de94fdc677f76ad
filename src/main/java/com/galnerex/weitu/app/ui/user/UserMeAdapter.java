/*
 * Binds a list of CircleListData posts to ListView rows, each showing the poster's avatar and
 * name, the text, either a picture grid or one video, the likes and the comments. getView fills a
 * recycled ViewHolder row and wires taps to the injected comment, present and share collaborators,
 * so their setters have to be called before rows are tapped. isPlaying and indexPostion together
 * mark the one row whose video plays: wifiVideo sets them and getView reads them. The update
 * methods change the held list in place and then refresh.
 */
package com.galnerex.weitu.app.ui.user;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.UserInfoData;
import com.galnerex.umengshare.UmengShareUtils;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.protocol.CircleCommentContentData;
import com.galnerex.weitu.app.protocol.CircleCommentData;
import com.galnerex.weitu.app.protocol.CircleListData;
import com.galnerex.weitu.app.protocol.ImageDetailLikeData;
import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;
import com.galnerex.weitu.app.ui.Video.VideoSuperPlayer;
import com.galnerex.weitu.app.ui.circle.CircleCommentListener;
import com.galnerex.weitu.app.ui.enjoyplaying.OnPresentListener;
import com.galnerex.weitu.app.utils.ImageLoaderManager;
import com.galnerex.weitu.app.utils.SystemUtils;
import com.galnerex.weitu.app.widget.ScrollGridView;

import java.util.ArrayList;

/**
 * A user's circle posts: poster, text, pictures or video (type 4), likes and comments. The action
 * popup of a row comments, sends a gift or shares.
 */
public class UserMeAdapter extends BaseAdapter {

	/**
	 * Static, so it is shared by every instance; it is set when the present action fires and is
	 * not cleared in this class.
	 */
	public static boolean isPresent = false;
	/**
	 * -1 means no row; together with isPlaying it picks the row that shows the video player.
	 */
	public int indexPostion = -1;
	public boolean isPlaying = false;

	private Context mContext;
	private ArrayList<CircleListData> mCircleListData;
	private UmengShareUtils umengShareUtils;
	private CircleCommentListener commentListener;
	private OnPresentListener presentListener;
	/**
	 * The most recently opened action popup, exposed through getPw so the owner can dismiss it;
	 * each showActions call replaces it.
	 */
	private PopupWindow pw;

	public UserMeAdapter(Context context, ListView listView) {
		mContext = context;
	}

	public void setUmengShareUtils(UmengShareUtils umengShareUtils) {
		this.umengShareUtils = umengShareUtils;
	}

	public void setCommentListener(CircleCommentListener commentListener) {
		this.commentListener = commentListener;
	}

	public void setPresentListener(OnPresentListener presentListener) {
		this.presentListener = presentListener;
	}

	/** mode 1 replaces the list, 2 appends to it. */
	public void setmCircleListData(int mode, ArrayList<CircleListData> datas) {
		// Mode 2 appends into the list held now, so an earlier replacing call must have set it.
		// Any mode other than 2 replaces the list. A replaced list is kept by reference, so later
		// appends and comment updates change the caller's list too.
		if (mode == 2) {
			mCircleListData.addAll(datas);
		} else {
			mCircleListData = datas;
		}
		notifyDataSetChanged();
	}

	public ArrayList<CircleListData> getmCircleListData() {
		return mCircleListData;
	}

	public PopupWindow getPw() {
		return pw;
	}

	@Override
	public int getCount() {
		// A null list, before the first setmCircleListData, counts as zero rows.
		return mCircleListData == null ? 0 : mCircleListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mCircleListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// A fresh row caches its view lookups in a ViewHolder tag, so a recycled row skips
		// findViewById.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_user_me_circle, null);
			h = new ViewHolder();
			h.avatar = (ImageView) convertView.findViewById(R.id.um_avatar);
			h.nickname = (TextView) convertView.findViewById(R.id.um_nickname);
			h.more = convertView.findViewById(R.id.um_more);
			h.text = (TextView) convertView.findViewById(R.id.um_text);
			h.images = (ScrollGridView) convertView.findViewById(R.id.um_images);
			h.video = convertView.findViewById(R.id.um_video);
			h.vsp_video = (VideoSuperPlayer) convertView.findViewById(R.id.vsp_video);
			h.pb_loadvideo = (ImageView) convertView.findViewById(R.id.pb_loadvideo);
			h.iv_videoshot = (ImageView) convertView.findViewById(R.id.iv_videoshot);
			h.likes = (TextView) convertView.findViewById(R.id.um_likes);
			h.comments = (LinearLayout) convertView.findViewById(R.id.um_comments);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// A final copy lets the click listeners capture the row's views. Those listeners are
		// replaced on every bind, so they always act on the current post.
		final ViewHolder holder = h;
		final CircleListData data = mCircleListData.get(position);

		// Flag 0 selects the avatar options, and the URL asks for a 40dp square image.
		ImageLoaderManager.getImageLoaderManager(mContext).setDisplayImageSmall(data.user.avatar, h.avatar,
				SystemUtils.dip2px(mContext, 40), SystemUtils.dip2px(mContext, 40), 0);
		h.nickname.setText(data.user.nickName);
		h.text.setText(data.text);
		h.text.setVisibility(TextUtils.isEmpty(data.text) ? View.GONE : View.VISIBLE);

		final ArrayList<CircleCommentContentData> contents = data.getCircleCommentContentDatas();
		// Type 4 with at least one content shows the first content's url as a video. Type 4 with
		// no content falls to the else branch, where the empty grid is hidden.
		if (data.type == 4 && contents.size() > 0) {
			h.images.setVisibility(View.GONE);
			h.video.setVisibility(View.VISIBLE);
			// Only the row that matches indexPostion while isPlaying shows the player. A recycled
			// row bound to another position shows the screenshot and the loading icon instead.
			boolean playing = isPlaying && indexPostion == position;
			h.vsp_video.setVisibility(playing ? View.VISIBLE : View.GONE);
			h.iv_videoshot.setVisibility(playing ? View.GONE : View.VISIBLE);
			h.pb_loadvideo.setVisibility(playing ? View.GONE : View.VISIBLE);
			h.iv_videoshot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					wifiVideo(contents.get(0).url, holder.pb_loadvideo, holder.iv_videoshot, holder.vsp_video, position);
				}
			});
		} else {
			h.video.setVisibility(View.GONE);
			h.images.setVisibility(contents.isEmpty() ? View.GONE : View.VISIBLE);
			h.images.setAdapter(new ImageAdapter(contents));
		}

		StringBuilder likes = new StringBuilder();
		for (ImageDetailLikeData like : data.like.list) {
			// Two likers, A and B, give "♥ A、B"; with no likers the line is hidden.
			likes.append(likes.length() == 0 ? "♥ " : "、").append(like.nickName);
		}
		h.likes.setText(likes);
		h.likes.setVisibility(likes.length() == 0 ? View.GONE : View.VISIBLE);

		// A recycled row still holds the previous post's comment views, so they are cleared before
		// the new ones are added.
		h.comments.removeAllViews();
		for (int i = 0; i < data.comment.list.size(); i++) {
			final CircleCommentData comment = data.comment.list.get(i);
			final int index = i;
			TextView tv = new TextView(mContext);
			tv.setText(comment.nickname + "：" + comment.comment);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the commenter's id and the comment's index so the listener can reply
					// to it; the popup's comment action passes -1 instead.
					commentListener.onSuccess(String.valueOf(comment.userId), data.type, position, data.id, index);
				}
			});
			h.comments.addView(tv);
		}

		h.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showActions(v, data, position, contents);
			}
		});
		return convertView;
	}

	private void showActions(View anchor, final CircleListData data, final int position,
			final ArrayList<CircleCommentContentData> contents) {
		View view = View.inflate(mContext, R.layout.view_user_me_actions, null);
		// Each call builds a new focusable popup. The transparent background together with outside
		// touch lets a tap outside close it.
		pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(new ColorDrawable(0));
		pw.setOutsideTouchable(true);
		view.findViewById(R.id.um_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
				commentListener.onSuccess(String.valueOf(data.userId), data.type, position, data.id, -1);
			}
		});
		view.findViewById(R.id.um_present).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
				isPresent = true;
				presentListener.onPresentListener((int) data.userId);
			}
		});
		view.findViewById(R.id.um_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
				// Shares the first content's url as the image, or "" when the post has none, with
				// a link made from the circle-detail URL and the post id.
				umengShareUtils.shareContentImageUri(data.user.nickName, data.text,
						contents.isEmpty() ? "" : contents.get(0).url,
						NetRequestParams.NetUr.cicleDetail + "?id=" + data.id);
			}
		});
		pw.showAsDropDown(anchor);
	}

	/** Plays a video post's video in its row (on Wi-Fi the screen calls this for the visible one). */
	public void wifiVideo(String url, ImageView pb_loadvideo, ImageView iv_videoshot, VideoSuperPlayer player,
			int position) {
		// A repeat call for the row that is already playing returns without restarting the player.
		if (isPlaying && indexPostion == position) {
			return;
		}
		indexPostion = position;
		isPlaying = true;
		// The refresh makes the previously playing row show its screenshot again on its next bind.
		// This row's views are switched directly so the change shows at once.
		notifyDataSetChanged();
		iv_videoshot.setVisibility(View.GONE);
		pb_loadvideo.setVisibility(View.GONE);
		player.setVisibility(View.VISIBLE);
		player.play(url);
	}

	public void updateView(String content, String replyUserId, long activityId, int position) {
		// Appends a comment written by the current user to the post at position and redraws.
		mCircleListData.get(position).comment.list.add(newComment(content));
		notifyDataSetChanged();
	}

	public void updatereplyView(String content, String replyUserId, long activityId, int position, int replyType) {
		CircleListData data = mCircleListData.get(position);
		// replyType is used as an index into the comment list. Replying to comment 0 by X with
		// "ok" adds "回复X:ok".
		data.comment.list.add(newComment("回复" + data.comment.list.get(replyType).nickname + ":" + content));
		notifyDataSetChanged();
	}

	private CircleCommentData newComment(String content) {
		// Requires a signed-in current user, whose id and nickname become the comment's author.
		UserInfoData me = MWTUserManager.getInstance().getmCurrentUser();
		CircleCommentData comment = new CircleCommentData();
		comment.userId = me.id;
		comment.nickname = me.nickName;
		comment.comment = content;
		comment.time = System.currentTimeMillis();
		return comment;
	}

	public void changeCircleData(CircleListData changed) {
		for (int i = 0; i < getCount(); i++) {
			// Every entry whose id matches is replaced, duplicates included. With no match the
			// list stays the same but is still refreshed.
			if (mCircleListData.get(i).id == changed.id) {
				mCircleListData.set(i, changed);
			}
		}
		notifyDataSetChanged();
	}

	private class ImageAdapter extends ArrayAdapter<CircleCommentContentData> {
		ImageAdapter(ArrayList<CircleCommentContentData> contents) {
			// Resource id 0 is passed because getView below builds its own ImageView rather than
			// inflating a layout.
			super(mContext, 0, contents);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = (ImageView) convertView;
			// A reused cell keeps its scale type and its 100dp-high layout params, so only a new
			// cell sets them.
			if (iv == null) {
				iv = new ImageView(mContext);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						SystemUtils.dip2px(mContext, 100)));
			}
			// Decodes at a fixed 100dp because grid cells may not be measured yet; flag 1 selects
			// the picture options.
			ImageLoaderManager.getImageLoaderManager(mContext).setloadImageSmall(getItem(position).url, iv,
					SystemUtils.dip2px(mContext, 100), SystemUtils.dip2px(mContext, 100), 1);
			return iv;
		}
	}

	class ViewHolder {
		ImageView avatar;
		TextView nickname;
		View more;
		TextView text;
		ScrollGridView images;
		View video;
		VideoSuperPlayer vsp_video;
		ImageView pb_loadvideo;
		ImageView iv_videoshot;
		TextView likes;
		LinearLayout comments;
	}
}
