/*
 * Another user's profile together with a flag for whether they are followed.
 */
package com.easemob.chatuidemo.domain;

import java.io.Serializable;

public class UserOtherInfoData implements Serializable {
    public boolean followed;
    public UserInfoData user;
}
