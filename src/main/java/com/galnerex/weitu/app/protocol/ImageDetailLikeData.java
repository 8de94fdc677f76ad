/*
 * A user shown with an image. MyFriendManager updates hasFollowed after a follow request succeeds.
 */
package com.galnerex.weitu.app.protocol;

import java.io.Serializable;

public class ImageDetailLikeData implements Serializable {
    public int id;
    public String avatar;
    public String nickName;
    public boolean hasFollowed;
}
