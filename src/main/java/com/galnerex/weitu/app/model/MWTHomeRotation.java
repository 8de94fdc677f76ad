package com.galnerex.weitu.app.model;

import java.io.Serializable;

public class MWTHomeRotation implements Serializable {
    public String HCoverUrl;
    public String Url;
    public String Caption;
    public String Subtitle;

    public MWTHomeRotation() {
    }
}
