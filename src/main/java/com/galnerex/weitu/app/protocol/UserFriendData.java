package com.galnerex.weitu.app.protocol;

public class UserFriendData {
    public String userID;
    public String avatar;
    public String nickname;
}
