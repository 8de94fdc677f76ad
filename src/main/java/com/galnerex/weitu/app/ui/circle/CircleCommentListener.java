package com.galnerex.weitu.app.ui.circle;

/**
 * A circle row asks its screen to open the comment input: type -1 for a new comment on the post,
 * otherwise the index of the comment being replied to.
 */
public interface CircleCommentListener {
	void onSuccess(String replyUserId, int imageType, int position, long activityId, int type);
}
