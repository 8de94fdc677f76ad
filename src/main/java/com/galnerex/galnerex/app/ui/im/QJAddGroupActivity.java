/*
 * Lets the user pick friends to start a new group chat or to add to an existing group. The friend
 * list is fetched, each entry gets an index letter from its nickname, and the entries are sorted
 * by that letter. userList and boolList stay index-aligned, so boolList.get(i) is the checked
 * state of userList.get(i). "完成" either creates a group, which also holds the current user, or
 * adds the checked users to groupId. A new group's id goes through mHandler to a welcome message
 * that opens the chat.
 */
package com.galnerex.galnerex.app.ui.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.galnerex.galnerex.app.R;
import com.galnerex.weitu.app.model.MWTImageInfo;
import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.protocol.MWTUserData;
import com.galnerex.weitu.app.protocol.UserFriendData;
import com.galnerex.weitu.app.protocol.recognitionService.UserFriendManager;
import com.galnerex.weitu.app.ui.circle.LetterIndexerView;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.lcsky.SVProgressHUD;

public class QJAddGroupActivity extends MWTBase2Activity{

	private Context mContext;
	/**
	 * Rows shown in the list, in sorted order; each position here is also a list position.
	 */
	private List<MWTUserData> userList = new ArrayList<MWTUserData>();
	/**
	 * Check state per row, one entry per userList entry at the same index.
	 */
	private List<Boolean> boolList = new ArrayList<Boolean>();
	/**
	 * Set by the last chooseOrDeChoose call, which flips it.
	 */
	private boolean isChooseAll=false;
	/**
	 * Empty means a new group is created; otherwise members are added to this group.
	 */
	private String groupId = "";
	private String groupName="";
	private ListView userLV;
	public GroupAdapter adapter;
	private TextView textView_dialog ;
	private LetterIndexerView letterIndexerView_main;
	private TextView tipTextView;
	private GroupAdapter.ViewHolder viewHolder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qjadd_group);
		
		setRightText("完成");
		// getExtras() must not be null; missing keys fall back to "".
		groupId = getIntent().getExtras().getString("groupId","");
		groupName = getIntent().getExtras().getString("groupName","");
	    tipTextView = (TextView) findViewById(R.id.tipText);
		mContext = this;
		
	    // 没有群组时发起群聊，否则添加群成员
		if(groupId.equals("")){
			setTitleText("发起群聊"+"        ");
		}else{
			setTitleText("添加成员"+"        ");
		}
		setRightTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counts the checked rows so that an empty choice only shows a hint.
				int judgeInt=0;
				for (int i = 0; i < userList.size(); i++) {
					if(boolList.get(i)){
						judgeInt++;
					}
				}
				if(judgeInt==0){
					SVProgressHUD.showInViewWithoutIndicator(QJAddGroupActivity.this, "请选择群成员", 2.0f);
				}else{
					if(groupId.equals("")){
						createGroup();
						// The HUD stays up until sendText dismisses it once the group id comes
						// back.
						SVProgressHUD.showInView(QJAddGroupActivity.this, "请稍后...", true);
					}else{
						addUserToGroup();
					}
				}
			}
		});
		
		userLV = (ListView)findViewById(R.id.userLV);
		
		textView_dialog = (TextView) findViewById(R.id.textView_dialog);
		letterIndexerView_main = (LetterIndexerView) findViewById(R.id.letterIndexerView_main);
		letterIndexerView_main.initTextView(textView_dialog);
		letterIndexerView_main.setOnLetterClickedListener(new LetterIndexerView.OnLetterClickedListener() {
			@Override
			public void onLetterClicked(String letter) {
				// Jumps to the first row whose index letter matches the clicked letter.
				int position = adapter.getPositionForSection(letter.charAt(0));
				userLV.setSelection(position);
			}
		});
		
		// Must run after userLV is found, because it sets the adapter on it; the letter listener
		// also needs that adapter.
		initData();
	    
		userLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The tag is the holder set on the row view; position is the same index in
				// userList and boolList.
				viewHolder = (GroupAdapter.ViewHolder) view.getTag();
				viewHolder.cb.toggle();
				if(viewHolder.cb.isChecked()){
					boolList.set(position, true);
				}else{
					boolList.set(position, false);
				}
			}
		});
	}


	// 初始化listview数据
	private void initData() {
		UserFriendManager userFriendManager = UserFriendManager.getInstall();
		adapter = new GroupAdapter(this);
		userLV.setAdapter(adapter);
		userList.clear();

		SVProgressHUD.showInView(this, "正在获取好友", true);
		userFriendManager
				.getUserFriendList(this, new UserFriendManager.OnUserFriendCallbackListener() {

					@Override
					public void onSuccess(ArrayList<UserFriendData> list) {
						SVProgressHUD.dismiss(mContext);
						if (list.size() == 0) {
							tipTextView.setVisibility(View.VISIBLE);
						} else {
							tipTextView.setVisibility(View.GONE);
							for (int i = 0; i < list.size(); i++) {
								MWTUserData wtUserData = new MWTUserData();
								wtUserData.userID = list.get(i).userID;
								MWTImageInfo iconInfo = new MWTImageInfo();
								iconInfo.url = list.get(i).avatar;
								wtUserData.avatarImageInfo = iconInfo;
								wtUserData.nickname = list.get(i).nickname;

								// Rows with empty nicknames are skipped before anything is added,
								// so both lists keep the same length.
								if(TextUtils.isEmpty(wtUserData.nickname))
									continue;
								if (wtUserData.nickname.equals("item_new_friends")) {
									// An empty letter sorts before every other letter, so this
									// entry comes first.
									wtUserData.setFirstLetter("");
								} else {
									if(Character.isDigit(wtUserData.nickname.charAt(0))){
										wtUserData.setFirstLetter("#");
									}else{
										@SuppressWarnings("unchecked")
										ArrayList<HanziToPinyin.Token> arrayList = HanziToPinyin.getInstance().get(wtUserData.nickname.substring(0, 1)); 
										// A leading space gives no token, and is grouped under "#" as well.
										HanziToPinyin.Token token = arrayList.isEmpty() ? null : arrayList.get(0); 
										wtUserData.setFirstLetter(token == null ? "#" : token.target.substring(0, 1).toUpperCase());  //获取首字母
										char header =wtUserData.getFirstLetter().toLowerCase().charAt(0);
										// Any letter outside a–z, such as a symbol, is grouped
										// under "#".
										if(header < 'a' || header > 'z'){
											wtUserData.setFirstLetter("#");
										}
									}
								}
								userList.add(wtUserData);
								boolList.add(false);
							}
							// This is a string compare: "" sorts before "#", and "#" sorts before
							// "A". Collections.sort is stable, so rows keep their fetched order
							// within a letter. boolList is not reordered, but every entry is still
							// false here.
							Collections.sort(userList,
									new Comparator<MWTUserData>() {
										public int compare(MWTUserData objL,
												MWTUserData objR) {
											return objL.getFirstLetter().compareTo(
													objR.getFirstLetter());
										}
									});
							adapter.setUserList(userList, boolList);
						}
					}

					@Override
					public void onFailure(int iError, String strError) {
						SVProgressHUD.dismiss(mContext);
						// On failure the tip text is shown and the list stays empty.
						tipTextView.setVisibility(View.VISIBLE);
					}
				});
	}
	
	 /**
	  * Removes later duplicates by equals and keeps the first occurrence. j walks down from the
	  * end, so a removal never shifts an index that is still to be checked.
	  */
	 public static void removeDuplicate(ArrayList list)  {   
	         for ( int  i  =   0 ; i  <  list.size()  -   1 ; i ++ )   
	         {   
	                 for ( int  j  =  list.size()  -   1 ; j  >  i; j -- )   
	                 {   
	                        if  (list.get(j).equals(list.get(i)))   
	                         {   
	                               list.remove(j);   
	                        }   
	                }   
	         }   
	 }

	private void createGroup() {
		List<String> memberList = new ArrayList<String>();
		for (int i = 0; i < userList.size(); i++) {
			if (boolList.get(i))
				memberList.add("qj"+userList.get(i).userID);
		}
		// Has one extra slot for the current user. For example, checked ids 5 and 9 with current
		// user 1 give {"qj5","qj9","qj1"}.
		String[] mems = new String[memberList.size()+1];
		for (int i = 0; i < memberList.size(); i++) {
			mems[i] = memberList.get(i);
		}
		
		mems[memberList.size()]="qj"+MWTUserManager.getInstance().getmCurrentUserId();
		
		// Group creation blocks and throws EaseMobException, so it runs off the main thread; on an
		// exception nothing is posted to mHandler, and the HUD shows the failure instead.
		new Thread(new Runnable() {
			public void run() {
				EMGroup group;
				try {
					// An empty groupName falls back to "群聊" as both the name and the description.
					if(TextUtils.isEmpty(groupName))
						group = EMGroupManager.getInstance().createPublicGroup("群聊", "群聊", mems, false, 500);
					else
						group = EMGroupManager.getInstance().createPublicGroup(groupName, groupName, mems, false, 500);

					Message msg = Message.obtain();
					msg.obj = group.getGroupId(); 
					mHandler.sendMessage(msg);
				} catch (EaseMobException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							SVProgressHUD.showInViewWithoutIndicator(QJAddGroupActivity.this, "创建失败", 2.0f);
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there. msg.obj carries
	 * the new group id from createGroup.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String gid = msg.obj.toString();
			sendText(gid);
		}
	};
	
	/**
	 * Dismisses the creation HUD, then sends "欢迎加入群聊" to the new group. Only a successful send
	 * closes this screen and opens the group chat.
	 */
	private void sendText(final String gid) {
		SVProgressHUD.dismiss(this);
		EMConversation conversation = EMChatManager.getInstance().getConversation(gid); 
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.GroupChat);
		
		String content = "欢迎加入群聊";
		TextMessageBody txtBody = new TextMessageBody(content);
		message.addBody(txtBody);
		// The receipt is the group id, so the message goes to the group and not to a single user.
		message.setReceipt(gid);
		// Stores the message in the local conversation before it is sent.
		conversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
					@Override
					public void onSuccess() {
						finish();
						Intent intent = new Intent(QJAddGroupActivity.this, ChatActivity.class);
						// CHATTYPE_GROUP opens ChatActivity as a group chat for gid.
						intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
						intent.putExtra("groupId", gid);
						startActivity(intent);
					}

					@Override
					public void onError(int code, String message) {
						SVProgressHUD.showInViewWithoutIndicator(QJAddGroupActivity.this, "创建失败", 2.0f);
					}

					@Override
					public void onProgress(int progress, String status) {
					}
				});
	}
	
	private void addUserToGroup(){
		
		List<String> memberList = new ArrayList<String>();
		for (int i = 0; i < userList.size(); i++) {
			if (boolList.get(i))
				memberList.add("qj"+userList.get(i).userID);
		}
		
		// Has no slot for the current user, who is already in the existing group.
		String[] mems = new String[memberList.size()];
		for (int i = 0; i < memberList.size(); i++) {
			mems[i] = memberList.get(i);
		}
		
		// Adding blocks on the chat server, so it runs off the main thread like createGroup; only
		// a success announces the new members and closes the screen.
		new Thread(new Runnable() {
			public void run() {
				try {
					EMGroupManager.getInstance().addUsersToGroup(groupId, mems);
				} catch (EaseMobException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							SVProgressHUD.showInViewWithoutIndicator(QJAddGroupActivity.this, "添加失败", 2.0f);
						}
					});
					return;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						// Sends the checked ids, rebuilt from the same check state, with the
						// "newmembers" extra.
						Intent filterIntent = new Intent("com.galnerex.group.add");
						filterIntent.putExtra("newmembers", getToBeAddMembers().toArray(new String[]{}));
					    sendBroadcast(filterIntent);
						finish();
					}
				});
			}
		}).start();
	}
	
	/**
	 * Builds the "qj"-prefixed ids of the checked rows in list order.
	 */
	private List<String> getToBeAddMembers(){
		List<String> memberList = new ArrayList<String>();
		for (int i = 0; i < userList.size(); i++) {
			if (boolList.get(i))
				memberList.add("qj"+userList.get(i).userID);
		}
		return memberList;
	}

	/**
	 * Sets every row to the opposite of the last choice: all checked, or all unchecked. It then
	 * tells the adapter so the check boxes redraw.
	 */
	public void chooseOrDeChoose(){
		if(isChooseAll){
			for (int i = 0; i < userList.size(); i++) 
				boolList.set(i, false);
			isChooseAll=false;
		}else{
			for (int i = 0; i < userList.size(); i++) 
				boolList.set(i, true);
			isChooseAll=true;
		}
		adapter.notifyDataSetChanged();
	}
}
