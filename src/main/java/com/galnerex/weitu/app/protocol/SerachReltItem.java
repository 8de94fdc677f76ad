package com.galnerex.weitu.app.protocol;

public class SerachReltItem {
    public int id;
    public String avatar;
    public String nickName;
}
