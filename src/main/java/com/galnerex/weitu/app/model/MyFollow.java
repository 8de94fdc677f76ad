/*
 * One follow entry: userId, followId, followUrl and nickName.
 */
package com.galnerex.weitu.app.model;

public class MyFollow {
    public int userId;
    public int followId;
    public String followUrl;
    public String nickName;
}
