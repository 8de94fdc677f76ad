/*
 * Follow list answer: code, success flag and a MyFollow list in data.
 */
package com.galnerex.weitu.app.model;

import java.util.ArrayList;

public class UserFollow {
    public int code;
    public boolean success;
    public ArrayList<MyFollow> data;
}
