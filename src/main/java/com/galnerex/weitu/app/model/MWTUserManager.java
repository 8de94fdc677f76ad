/*
 * Persists the signed-in user in the private SharedPreferences file "mwt_user". login writes the
 * id, nickname, user name and ticket, and each getter reads them back on every call. prefs stays
 * null until init runs, so init must come before any getter; the application calls init on start,
 * and login calls it again. An id of -1, the default, means no user is stored.
 */
package com.galnerex.weitu.app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.easemob.chatuidemo.domain.UserInfoData;

/**
 * The signed-in user (id, nickname, user name, ticket), kept in SharedPreferences. Signing in
 * itself is a service not rebuilt here: login() stores a session the server knows.
 */
public class MWTUserManager {
    private static final String PREFS = "mwt_user";
    private static MWTUserManager instance = new MWTUserManager();
    private SharedPreferences prefs;

    public static MWTUserManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void login(Context context, UserInfoData user, String userName, String ticket) {
        // Calling init here lets login work even when the preferences have not been opened yet.
        init(context);
        // commit writes synchronously, so the getters see the new session as soon as login
        // returns.
        prefs.edit().putInt("id", user.id).putString("nickName", user.nickName)
                .putString("userName", userName).putString("ticket", ticket).commit();
    }

    public int getmCurrentUserId() {
        // Returns -1 when no id has been stored, which isLoaded treats as signed out.
        return prefs.getInt("id", -1);
    }

    public boolean isLoaded() {
        return getmCurrentUserId() != -1;
    }

    public boolean isUserName() {
        return !TextUtils.isEmpty(prefs.getString("userName", null));
    }

    /**
     * Builds a new object on each call from the stored id, nickname and user name; the ticket is
     * not included.
     */
    public UserInfoData getmCurrentUser() {
        if (!isLoaded()) {
            return null;
        }
        UserInfoData user = new UserInfoData();
        user.id = getmCurrentUserId();
        user.nickName = prefs.getString("nickName", null);
        user.userName = prefs.getString("userName", null);
        return user;
    }

    public String getTicket() {
        return prefs.getString("ticket", null);
    }

    public void setTicket(String ticket) {
        // Replaces only the ticket and leaves the other stored fields unchanged.
        prefs.edit().putString("ticket", ticket).commit();
    }
}
