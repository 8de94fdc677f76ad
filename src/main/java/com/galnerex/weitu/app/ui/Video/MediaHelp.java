package com.galnerex.weitu.app.ui.Video;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer that the inline video players share.
 */
public class MediaHelp {

	private static MediaPlayer mPlayer;

	public static MediaPlayer getInstance() {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
		return mPlayer;
	}

	public static void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
