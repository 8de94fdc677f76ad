/*
 * A popup that plays a gift animation in the middle of the given activity. The constructor
 * inflates window_present_anim and puts the animation name into its text view. showmPopWindow then
 * shows the popup, scales that text for the given number of seconds and dismisses the popup after
 * the same delay.
 */
package com.galnerex.weitu.app.ui.enjoyplaying;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnerex.weitu.R;

/**
 * Shows the sent gift's animation over the given activity for its duration.
 */
public class PresentAnimWindow extends PopupWindow {

	private View parent;
	private TextView animView;
	private double animationSeconds;

	public PresentAnimWindow(Context context, int layoutResId, String animation, double animationSeconds) {
		super(LayoutInflater.from(context).inflate(R.layout.window_present_anim, null),
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The context must be an Activity, otherwise this cast throws. Its decor view is the
		// anchor used by showAtLocation.
		this.parent = ((Activity) context).getWindow().getDecorView();
		this.animationSeconds = animationSeconds;
		animView = (TextView) getContentView().findViewById(R.id.pa_animation);
		animView.setText(animation);
	}

	public void showmPopWindow() {
		// Example: 2.0 seconds gives 2000 ms, which is used both as the scale duration and as the
		// dismiss delay.
		long millis = (long) (animationSeconds * 1000);
		showAtLocation(parent, Gravity.CENTER, 0, 0);
		// The text grows from half to one and a half times its size, around its own centre.
		ScaleAnimation scale = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(millis);
		animView.startAnimation(scale);
		// new Handler() binds to the looper of the calling thread, so this method must be called
		// on a looper thread such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, millis);
	}
}
