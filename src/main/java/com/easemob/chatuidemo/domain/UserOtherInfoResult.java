/*
 * Response wrapper for another user's profile data and follow flag.
 */
package com.easemob.chatuidemo.domain;

public class UserOtherInfoResult {
    public UserOtherInfoData data;
    public int code;
    public String msg;
    public boolean success;
}
