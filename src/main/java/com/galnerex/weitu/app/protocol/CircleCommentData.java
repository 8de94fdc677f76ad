/*
 * One comment: author id, avatar, nickname, comment text and a long time value.
 */
package com.galnerex.weitu.app.protocol;

import java.io.Serializable;

public class CircleCommentData implements Serializable {
    public int userId;
    public String avatar;
    public String nickname;
    public String comment;
    public long time;
}
