/*
 * Serializable tag record that can hold a tag name, a single picture path and a list of picture
 * paths. It has no behaviour beyond getters, setters and a string form. Every field, including
 * tagNumber, is held as a String, apart from the ArrayList of paths. Values are neither checked
 * nor converted, so they are stored exactly as set.
 */
package com.easemob.chatuidemo.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalPictureTag implements Serializable {

    private String tagId;
    private String tagName;
    private String tagPictureUrl;
    private String tagNumber;
    private String tagflag;
    private String tagIsUpload;
    /**
     * Kept alongside the single tagPictureUrl; neither field is derived from the other.
     */
    private ArrayList<String> tagPictureUrls;

    public String getTagId() {
        return tagId;
    }

    public String getTagIsUpload() {
        return tagIsUpload;
    }

    public String getTagflag() {
        return tagflag;
    }

    public String getTagNumber() {
        return tagNumber;
    }

    public String getTagPictureUrl() {
        return tagPictureUrl;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagPictureUrl(String tagPictureUrl) {
        this.tagPictureUrl = tagPictureUrl;
    }

    public void setTagNumber(String tagNumber) {
        this.tagNumber = tagNumber;
    }

    public void setTagflag(String tagflag) {
        this.tagflag = tagflag;
    }

    public void setTagIsUpload(String tagIsUpload) {
        this.tagIsUpload = tagIsUpload;
    }

    public ArrayList<String> getTagPictureUrls() {
        return tagPictureUrls;
    }

    public void setTagPictureUrls(ArrayList<String> tagPictureUrls) {
        this.tagPictureUrls = tagPictureUrls;
    }

    /**
     * The string form leaves out tagPictureUrls, so two tags that differ only in that list print
     * the same.
     */
    @Override
    public String toString() {
        return "LocalPictureTag{" +
                "tagId='" + tagId + '\'' +
                ", tagName='" + tagName + '\'' +
                ", tagPictureUrl='" + tagPictureUrl + '\'' +
                ", tagNumber='" + tagNumber + '\'' +
                ", tagflag='" + tagflag + '\'' +
                ", tagIsUpload='" + tagIsUpload + '\'' +
                '}';
    }
}
