/*
 * One user row in follow lists, with meFollowed holding the follow state.
 */
package com.galnerex.weitu.app.protocol;

public class FollowModel {
    public int userId;
    public String nickName;
    public String userUrl;
    public String headerName;
    public boolean meFollowed;
}
