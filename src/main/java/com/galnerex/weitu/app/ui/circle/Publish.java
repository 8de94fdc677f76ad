package com.galnerex.weitu.app.ui.circle;

import android.content.Context;
import android.content.Intent;

import com.galnerex.weitu.app.ui.user.UpLoadPictureActivity;

/**
 * Starts publishing a picture: the upload screen with the photos in Bimp.tempSelectBitmap.
 */
public class Publish {
	public static void publishPicture(Context context) {
		context.startActivity(new Intent(context, UpLoadPictureActivity.class));
	}
}
