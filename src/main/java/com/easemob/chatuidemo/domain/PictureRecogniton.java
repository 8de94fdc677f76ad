/*
 * One picture path with its recognition labels and scores, each kept as a single string.
 * PictureRecognitonManager builds both strings as comma-joined lists, for example ",2015,3月,a,b,"
 * and "0.9,0.8,".
 */
package com.easemob.chatuidemo.domain;

import java.io.Serializable;

/**
 * 图片识别类
 */
public class PictureRecogniton implements Serializable {
    private String pictureUrl;
    /**
     * Comma-joined scores, in the same order as the labels.
     */
    private String score;
    private String recogiton;

    public PictureRecogniton() {
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getRecogiton() {
        return recogiton;
    }

    public void setRecogiton(String recogiton) {
        this.recogiton = recogiton;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
