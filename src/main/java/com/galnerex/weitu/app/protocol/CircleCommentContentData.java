/*
 * Serializable image entry: id, URL, width and height, owner id, summary and a nested Source
 * holding sourcePage. Source must be Serializable too for the outer object to serialize.
 */
package com.galnerex.weitu.app.protocol;

import java.io.Serializable;

public class CircleCommentContentData implements Serializable {
    public long id;
    public String url;
    public int width;
    public int height;
    public long userId;
    public String summary;
    public Source source;

    public CircleCommentContentData() {
    }

    /**
     * Sets only the size; every other field keeps its default.
     */
    public CircleCommentContentData(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static class Source implements Serializable {
        public String sourcePage;
    }
}
