/*
 * One friend activity entry: target, actTime, operator user, userId and content. The nested Target
 * is Serializable too.
 */
package com.galnerex.weitu.app.protocol;

import java.io.Serializable;

public class FriendDynamicData implements Serializable {
    public Target target;
    public long actTime;
    public ImageDetailLikeData operator;
    public long userId;
    public String content;

    public static class Target implements Serializable {
        public boolean hasFollowUser;
        public long id;
    }
}
