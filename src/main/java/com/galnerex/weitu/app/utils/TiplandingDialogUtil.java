package com.galnerex.weitu.app.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.galnerex.weitu.app.model.MWTUserManager;

/**
 * Prompts for jobs that need a signed-in user.
 */
public class TiplandingDialogUtil {

	/**
	 * Signed out: shows the prompt with msg and returns true. Signed in: returns false.
	 */
	public static boolean pleaseLoad(Context context, String msg) {
		if (MWTUserManager.getInstance().getmCurrentUserId() == -1) {
			loadMessage(context, msg);
			return true;
		}
		return false;
	}

	public static void loadMessage(Context context, String msg) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	public static void CheckUserName(Context context) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage("请先设置用户名后再使用该功能")
				.setPositiveButton("确定", null).show();
	}
}
