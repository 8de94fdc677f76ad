/*
 * Serializable holder for one image's text fields, URLs, identifiers and pixel size; it has no
 * logic, so callers fill and read the public fields directly.
 */
package com.galnerex.weitu.app.model;

import java.io.Serializable;

public class MWTImageInfo implements Serializable {
    public String imgcode;
    public String keywords;
    public String caption;
    public String bgcolor;
    public String author;
    public String copyright;
    public String preview_url;
    public String url;
    public String smallURL;

    public String productId;
    public long imageId;
    public String tag;

    public String primaryColorHex;
    public int width;
    public int height;
}
