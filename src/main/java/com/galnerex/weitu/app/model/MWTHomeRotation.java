/*
 * Home rotation entry holding HCoverUrl, Url, Caption and Subtitle strings.
 */
package com.galnerex.weitu.app.model;

public class MWTHomeRotation {
    public String HCoverUrl;
    public String Url;
    public String Caption;
    public String Subtitle;
}
