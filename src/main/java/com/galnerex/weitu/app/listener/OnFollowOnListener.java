/*
 * Listener for follow and unfollow actions on a user described by a FollowModel.
 */
package com.galnerex.weitu.app.listener;

import com.galnerex.weitu.app.protocol.FollowModel;

public interface OnFollowOnListener {
    void cancelFollowing(boolean isFollowing, FollowModel model);

    void following(FollowModel model);
}
