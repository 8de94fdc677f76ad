/*
 * Serializable holder for an image's CircleCommentContentData list, a map of ImageDetailLikeData
 * users keyed by long id, and a source type. Every field type is itself Serializable, so the whole
 * model can be serialized. Only datas can be read back through this class.
 */
package com.galnerex.weitu.app.model;

import com.galnerex.weitu.app.protocol.CircleCommentContentData;
import com.galnerex.weitu.app.protocol.ImageDetailLikeData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageInfoModel implements Serializable {
    private ArrayList<CircleCommentContentData> datas;
    /**
     * Keyed by a long id; the class does not set how entries are chosen.
     */
    private HashMap<Long, ImageDetailLikeData> users;
    private int sourceType;

    public ArrayList<CircleCommentContentData> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<CircleCommentContentData> datas) {
        this.datas = datas;
    }

    public void setUsers(HashMap<Long, ImageDetailLikeData> users) {
        this.users = users;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
