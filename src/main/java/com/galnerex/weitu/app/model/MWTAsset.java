/*
 * One image result: asset id, image info and optional user. MWTAssetManager builds it from either
 * search answer.
 */
package com.galnerex.weitu.app.model;

import com.galnerex.weitu.app.protocol.ImageDetailLikeData;

public class MWTAsset {
    private String assetID;
    private MWTImageInfo imageInfo;
    /**
     * Only getQJSearchToAppSearch sets this; getHttpToAppSearch leaves it null.
     */
    public ImageDetailLikeData user;

    public String getAssetID() {
        return assetID;
    }

    public void setAssetID(String assetID) {
        this.assetID = assetID;
    }

    public MWTImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(MWTImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }
}
