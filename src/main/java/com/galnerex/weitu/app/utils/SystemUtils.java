/*
 * Static helpers that read screen metrics, convert dp and px, show toasts, hide the keyboard,
 * compute an age and check the network. The only shared state is lastClickTime, used by
 * isFastDoubleClick across the whole app.
 */
package com.galnerex.weitu.app.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Screen metrics, unit conversion, toasts, keyboard, network state and the double-click guard.
 */
public class SystemUtils {
	/**
	 * Time of the last accepted click. It starts at 0, so the first click is accepted.
	 */
	private static long lastClickTime;

	/**
	 * True for a click within one second of the last accepted one.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Rejected clicks leave lastClickTime alone, so the window runs from the last accepted
		// click. With a click accepted at t, clicks at t+500 and t+900 are rejected and one at
		// t+1000 is accepted. A negative gap, after the clock goes back, is accepted.
		if (timeD >= 0 && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * [0] width, [1] height in pixels.
	 */
	public static int[] getDisplayWidth(Context context) {
		return new int[] { context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels };
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel for positive values: 15dp at density 1.5 gives
		// 22.5 + 0.5, which is 23.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dp(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the platform's status_bar_height dimension and returns 0 when it is absent.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * The home title bar reaches under a translucent status bar (its own spacer takes the height).
	 */
	public static void setHomeTittle(LinearLayout layout) {
		((Activity) layout.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	public static void showToastShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard attached to the window that holds view.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Age in whole years from a "yyyy-MM-dd" birthday, e.g. "25岁"; "" when there is none.
	 */
	public static String getUseryear(String birthday) {
		if (TextUtils.isEmpty(birthday)) {
			return "";
		}
		Calendar born = Calendar.getInstance();
		try {
			// A fixed locale keeps the parse independent of the device's locale settings. Text
			// that does not parse yields "".
			born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
		} catch (ParseException e) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		// One year is subtracted when this year's birthday has not come yet. Someone born on the
		// 15th of a month, checked on the 14th of that month 25 years later, gets "24岁".
		if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age + "岁";
	}

	public static boolean checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// Both checks look at the active network only; isWifi tests its type, not whether it is
		// connected.
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
