/*
 * Serializable user profile with public fields for identity, contact, personal details and
 * activity counts. The counts appear twice: once in the nested Amount and once as separate fields.
 * The two copies are not kept in step by this class.
 */
package com.easemob.chatuidemo.domain;

import java.io.Serializable;

public class UserInfoData implements Serializable {
    public String age;
    /**
     * Nested counters that sit next to the separate collectAmount, fansAmount, followAmount and
     * uploadAmount fields.
     */
    public Amount amount;
    public String avatar;
    public String bgUrl;
    public String bornArea;
    public int collectAmount;
    public String creatTime;
    public String email;
    public int fansAmount;
    public int followAmount;
    public int gender;
    public String goodAt;
    public int id;
    public String interest;
    public String introduce;
    public String job;
    public long lastLoginTime;
    public String maritalStatus;
    public String nickName;
    public String password;
    public String phone;
    public String qq;
    public String realName;
    public String residence;
    public String starSign;
    public String stayArea;
    public String stayAreaAddress;
    /**
     * A String, unlike the int counters beside it.
     */
    public String uploadAmount;
    public String userName;
    public String website;
    public int type;
    public String tag;
    public String birthday;
}
