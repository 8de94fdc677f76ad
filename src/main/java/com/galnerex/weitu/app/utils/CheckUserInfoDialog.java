package com.galnerex.weitu.app.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks the user to complete the profile before chatting.
 */
public class CheckUserInfoDialog {
	private static CheckUserInfoDialog checkUserInfoDialog;

	public static CheckUserInfoDialog getInstall() {
		if (checkUserInfoDialog == null) {
			checkUserInfoDialog = new CheckUserInfoDialog();
		}
		return checkUserInfoDialog;
	}

	public void initDiaLog(Context context) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage("请先完善个人资料后再聊天")
				.setPositiveButton("确定", null).show();
	}
}
