/*
 * User data for list rows. firstLetter drives GroupAdapter's letter headers and section lookups,
 * and stays null unless set.
 */
package com.galnerex.weitu.app.protocol;

import com.galnerex.weitu.app.model.MWTImageInfo;

public class MWTUserData {
    public String userID;
    public MWTImageInfo avatarImageInfo;
    public String nickname;
    private String firstLetter;

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
