/*
 * Serializable holder for an access token string, its user name and a nullable new-user flag.
 */
package com.easemob.chatuidemo.domain;

import java.io.Serializable;

public class MWTAccessToken implements Serializable {
    public String tokenValue;
    public String userName;
    public Boolean isNewUser;

    public String getTokenValue() {
        return tokenValue;
    }

    /**
     * A null flag counts as a new user, so the method returns true unless the flag was explicitly
     * set to false.
     */
    public boolean isNewUser() {
        return this.isNewUser != null ? this.isNewUser.booleanValue() : true;
    }
}
