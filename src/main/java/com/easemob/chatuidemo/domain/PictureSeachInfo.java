/*
 * One search word paired with a string of related terms.
 */
package com.easemob.chatuidemo.domain;

/**
 * 图片搜索信息实体
 */
public class PictureSeachInfo {

    private String word;
    /**
     * PictureSearchInfoDao splits this on "、".
     */
    private String detailed;//详细信息

    public String getWord() {
        return word;
    }

    public String getDetailed() {
        return detailed;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setDetailed(String detailed) {
        this.detailed = detailed;
    }
}
