/*
 * Shows the "通讯录" contacts screen and puts a QJContactlistFragment into the contact_list
 * container. It also finds a pull-to-refresh list and a tip view, and has helpers that start or
 * end the refresh animation. ContactGridAdapter binds MWTUserData rows to item_contact views, each
 * with a nickname and an avatar.
 */
package com.galnerex.galnerex.app.ui.im;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnerex.galnerex.app.R;
import com.galnerex.weitu.app.protocol.MWTUserData;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class QJContactActivity  extends MWTBase2Activity{

	private List<MWTUserData> contactList = new ArrayList<MWTUserData>();
	private ContactGridAdapter adapter;
	private PullToRefreshListView contactListView;
	private InputMethodManager inputMethodManager;
	private TextView tipTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_qjcontact);
		
		setTitleText("通讯录");
		
		
		contactListView = (PullToRefreshListView)findViewById(R.id.contactListView);
		tipTextView = (TextView)findViewById(R.id.tipText);
		
		QJContactlistFragment    mFrament=new QJContactlistFragment();
		getFragmentManager().beginTransaction().add(R.id.contact_list, mFrament).commit();
	}
	
	private void startRefreshAnimation() {
		// Does nothing if the list view was not found in the layout.
		if (contactListView != null) {
			contactListView.setRefreshing(true);
		}
	}

	private void stopRefreshAnimation() {
		if (contactListView != null) {
			contactListView.onRefreshComplete();
		}
	}
	
	class ContactGridAdapter extends BaseAdapter {//listView的Adapter 加载好友信息的
		private Context context;
		private List<MWTUserData> datas = new ArrayList<MWTUserData>();
		
		/**
		 * Keeps the given list, so getCount and getView read that list as it is at the time.
		 */
		public ContactGridAdapter(Context context, List<MWTUserData> datas) {//构造方法
			this.context = context;
			this.datas = datas;//datas里面包含几条mwtuserdata数据 
		}
		
		@Override
		public int getCount() {
			
			return datas.size();
		}
		
		@Override
		public Object getItem(int position) {
			
			return datas.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) { //Item显示的方式 
			
			// Inflates a new row on every call; convertView is not reused.
			View v = View.inflate(context, R.layout.item_contact, null);
			ImageView tx_img = (ImageView) v.findViewById(R.id.iv_avatar);
			TextView tx_name = (TextView) v.findViewById(R.id.nickName);
			
			MWTUserData user = this.datas.get(position);
			
			tx_name.setText(user.nickname);
			// 加载图片
			if (!TextUtils.isEmpty(user.avatarImageInfo.url)) {
				// Scales the avatar to 60×60 with a center crop and shows the default icon while
				// it loads.
				Picasso.get()
						.load(user.avatarImageInfo.url).centerCrop()
						.resize(60, 60).placeholder(R.drawable.icon_default_avatar).into(tx_img);
			} else {
				tx_img.setImageResource(R.drawable.icon_default_avatar);
			}
			return v;
		}
	}
}
