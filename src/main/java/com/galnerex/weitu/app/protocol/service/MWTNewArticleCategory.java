package com.galnerex.weitu.app.protocol.service;

public class MWTNewArticleCategory {
    public int id;
    public String name;
}
