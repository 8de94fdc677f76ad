/*
 * A list adapter over an ArrayList of tag strings. It keeps the caller's list reference rather
 * than a copy, so each delete button removes from that same list and the caller sees it. After a
 * removal, the add button reappears whenever the count drops below
 * ImageRecognitionEditActivity.tagMaxSize, and the list redraws.
 */
package com.galnerex.weitu.app.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galnerex.weitu.R;

import java.util.ArrayList;

/**
 * Rows of an image's recognition tags, each with a button that removes it. Removing a tag shows the
 * add button again once the list is below ImageRecognitionEditActivity.tagMaxSize.
 */
public class ImageRegnitonEditAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mArrayList;
	private Button mAddButton;

	public ImageRegnitonEditAdapter(Context context, ArrayList<String> arrayList, Button addButton) {
		this.mContext = context;
		this.mArrayList = arrayList;
		this.mAddButton = addButton;
	}

	public ArrayList<String> getmArrayList() {
		return mArrayList;
	}

	/**
	 * This swaps the list without calling notifyDataSetChanged, so the caller has to call it.
	 */
	public void setmArrayList(ArrayList<String> arrayList) {
		this.mArrayList = arrayList;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Row views are recycled. Text and listener are set on every bind, so a reused row never
		// keeps the tag or position of the row it showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.local_recognition_tag_item, parent, false);
		}
		TextView tagName = (TextView) convertView.findViewById(R.id.local_tag_name);
		Button deleteButton = (Button) convertView.findViewById(R.id.local_tag_delete);
		tagName.setText(mArrayList.get(position));
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the one captured at bind time. notifyDataSetChanged rebinds every
				// row, which renews those positions after each removal.
				mArrayList.remove(position);
				// Example: if tagMaxSize were 5, removing one of 5 tags leaves 4 and shows the add
				// button.
				if (mArrayList.size() < ImageRecognitionEditActivity.tagMaxSize) {
					mAddButton.setVisibility(View.VISIBLE);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
