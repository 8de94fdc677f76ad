/*
 * Shows a profile from the user_data extra. The avatar is loaded by ImageLoader, and the nickname,
 * the ARG_USER_ID extra, the follow state and the introduction appear in one text block.
 */
package com.galnerex.weitu.app.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.UserInfoData;
import com.galnerex.weitu.R;
import com.galnerex.weitu.app.ui.common.MWTBase2Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A user's profile: avatar, nickname and introduction of user_data.
 */
public class Copyof_MWTUserInfoEditActivity extends MWTBase2Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_info);
		setTitleText("个人资料");
		Intent intent = getIntent();
		// user_data must be present. It is dereferenced right away, with no null check.
		UserInfoData user = (UserInfoData) intent.getSerializableExtra("user_data");
		// ImageLoader loads the avatar URL asynchronously into the image view.
		ImageLoader.getInstance().displayImage(user.avatar, (ImageView) findViewById(R.id.screen_image));
		((TextView) findViewById(R.id.screen_text)).setText(user.nickName + "\nID: " + intent.getStringExtra("ARG_USER_ID")
				+ "\n" + (intent.getBooleanExtra("ISFOLLOW", false) ? "已关注" : "未关注")
				+ "\n简介: " + user.introduce);
	}
}
