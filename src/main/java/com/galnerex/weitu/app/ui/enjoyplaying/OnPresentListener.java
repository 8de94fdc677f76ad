package com.galnerex.weitu.app.ui.enjoyplaying;

/**
 * A row asks its screen to send a gift to a user.
 */
public interface OnPresentListener {
	void onPresentListener(int userid);
}
