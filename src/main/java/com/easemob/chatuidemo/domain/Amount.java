/*
 * Public counters for a user's collects, fans, follows, likes and uploads.
 */
package com.easemob.chatuidemo.domain;

import java.io.Serializable;

public class Amount implements Serializable {
    public int collect;
    public int fans;
    public int follow;
    public int like;
    public int upload;
}
