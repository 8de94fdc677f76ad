/*
 * Lists IM conversations that have at least one message, newest last message first, showing the
 * peer id and the last message text. Tapping a row opens ChatActivity with group or user extras.
 * refresh rebuilds the list from the chat manager when the view is created and on each resume. The
 * adapter wraps the same list object, so notifyDataSetChanged shows the rebuilt contents.
 */
package com.galnerex.galnerex.app.ui.im;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.activity.ChatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The IM conversations, latest first: peer and last message; a tap opens the chat.
 */
public class QJChatListFragment extends Fragment {

	/**
	 * The adapter is built over this list, so refresh must change it in place with clear and add
	 * rather than assign a new list.
	 */
	private List<EMConversation> conversations = new ArrayList<EMConversation>();
	private ArrayAdapter<EMConversation> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<EMConversation>(getActivity(), android.R.layout.simple_list_item_2,
				android.R.id.text1, conversations) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView fills text1 from toString; both text views are then overwritten.
				View view = super.getView(position, convertView, parent);
				EMConversation conversation = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(conversation.getUserName());
				((TextView) view.findViewById(android.R.id.text2))
						.setText(conversation.getLastMessage().getBody().getMessage());
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexing conversations by position is valid because the adapter shows this same
				// list in the same order.
				EMConversation conversation = conversations.get(position);
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// These extras match what ChatActivity.onCreate reads: chatType 2 with "groupId",
				// or "userId" with the default type.
				if (conversation.isGroup()) {
					intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
					intent.putExtra("groupId", conversation.getUserName());
				} else {
					intent.putExtra("userId", conversation.getUserName());
				}
				startActivity(intent);
			}
		});
		refresh();
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	public void refresh() {
		conversations.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Conversations with no message are skipped. This also keeps the comparator and
			// getView from calling methods on a null last message.
			if (conversation.getLastMessage() != null) {
				conversations.add(conversation);
			}
		}
		Collections.sort(conversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation l, EMConversation r) {
				// The arguments are swapped to sort descending: message times 100 and 200 put the
				// 200 conversation first.
				return Long.compare(r.getLastMessage().getMsgTime(), l.getLastMessage().getMsgTime());
			}
		});
		// refresh is public and may be called before onCreateView has built the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
