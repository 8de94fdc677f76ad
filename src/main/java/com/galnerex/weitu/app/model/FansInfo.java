/*
 * One follower entry in UserFans.Data.list: userId, userUrl and nickName.
 */
package com.galnerex.weitu.app.model;

public class FansInfo {
    public int userId;
    public String userUrl;
    public String nickName;
}
