/*
 * Response wrapper: a user profile with status code, message and success flag.
 */
package com.easemob.chatuidemo.domain;

import java.io.Serializable;

public class UserInfoResult implements Serializable {
    public UserInfoData data;
    public int code;
    public String msg;
    public boolean success;

}
