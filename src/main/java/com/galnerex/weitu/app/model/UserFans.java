/*
 * Follower list answer: code, success flag and data.list of FansInfo.
 */
package com.galnerex.weitu.app.model;

import java.util.ArrayList;

public class UserFans {
    public int code;
    public boolean success;
    public Data data;

    public static class Data {
        public ArrayList<FansInfo> list;
    }
}
