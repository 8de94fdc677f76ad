package com.galnerex.weitu.app.protocol.service;

public class HomeIndexData {
    public String linkData;
    public String imageUrl;
    public String text1;
    public String text2;
}
