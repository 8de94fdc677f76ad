/*
 * List adapter for picking friends, each row showing a letter header, avatar, nickname and
 * checkbox. setUserList swaps in the users and a parallel list of checked flags. The flag list
 * must be at least as long as the user list, because getView reads it at each user position. A
 * header shows only where the first letter differs from the previous row, so an unsorted list can
 * repeat a letter header. The SectionIndexer methods map a letter's char code to its first row and
 * back.
 */
package com.galnerex.galnerex.app.ui.im;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galnerex.galnerex.app.R;
import com.galnerex.weitu.app.protocol.MWTUserData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend picker rows (letter header on the first row of each letter, avatar, name, checkbox). The
 * checked states are the caller's list, parallel to the users.
 */
public class GroupAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	/**
	 * Both lists start empty, so getCount is 0 before setUserList. Later they hold the caller's
	 * lists by reference: the caller's edits show after notifyDataSetChanged.
	 */
	private List<MWTUserData> userList = new ArrayList<MWTUserData>();
	private List<Boolean> boolList = new ArrayList<Boolean>();

	public GroupAdapter(Context context) {
		this.context = context;
	}

	public void setUserList(List<MWTUserData> userList, List<Boolean> boolList) {
		this.userList = userList;
		this.boolList = boolList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the views only for a new row; recycled rows reuse the ViewHolder
		// stored in the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_group_member, null);
			holder = new ViewHolder();
			holder.header = (TextView) convertView.findViewById(R.id.ga_header);
			holder.avatar = (ImageView) convertView.findViewById(R.id.ga_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.ga_name);
			holder.cb = (CheckBox) convertView.findViewById(R.id.ga_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MWTUserData user = userList.get(position);
		String letter = user.getFirstLetter();
		// Letters A, A, B give headers on rows 0 and 2 only. A null or empty letter never gets a
		// header.
		if (!TextUtils.isEmpty(letter) && (position == 0 || !letter.equals(userList.get(position - 1).getFirstLetter()))) {
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(letter);
		} else {
			holder.header.setVisibility(View.GONE);
		}
		holder.name.setText(user.nickname);
		// avatarImageInfo must be non-null here; only its url may be null or empty, which shows
		// the default avatar.
		if (!TextUtils.isEmpty(user.avatarImageInfo.url)) {
			// The image is scaled to 60×60 with a center crop, showing the default avatar while it
			// loads.
			Picasso.get().load(user.avatarImageInfo.url).centerCrop().resize(60, 60)
					.placeholder(R.drawable.icon_default_avatar).into(holder.avatar);
		} else {
			holder.avatar.setImageResource(R.drawable.icon_default_avatar);
		}
		// Set on every bind because recycled rows keep the previous row's state. The Boolean is
		// unboxed, so a null entry throws.
		holder.cb.setChecked(boolList.get(position));
		return convertView;
	}

	/** The section is a letter's char code; the position of the first row with that letter, or -1. */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan compared against the first char. For section 66 ('B'), it returns the first
		// row whose letter starts with B, or -1 if none does.
		for (int i = 0; i < userList.size(); i++) {
			String letter = userList.get(i).getFirstLetter();
			if (!TextUtils.isEmpty(letter) && letter.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		String letter = userList.get(position).getFirstLetter();
		// Returns the letter's char code, so 'C' gives 67. A null or empty letter gives 0.
		return TextUtils.isEmpty(letter) ? 0 : letter.charAt(0);
	}

	@Override
	public Object[] getSections() {
		// No section objects are offered; callers pass and read char codes with the two methods
		// above.
		return null;
	}

	class ViewHolder {
		TextView header;
		ImageView avatar;
		TextView name;
		CheckBox cb;
	}
}
