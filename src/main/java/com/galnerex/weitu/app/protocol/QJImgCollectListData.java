/*
 * Collected-images answer: data.list entries with preview URL, width and height, alongside the
 * CodeData fields.
 */
package com.galnerex.weitu.app.protocol;

import com.galnerex.weitu.app.protocol.service.CodeData;

import java.util.List;

public class QJImgCollectListData extends CodeData {
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            public String previewUrl;
            public int width;
            public int height;
        }
    }
}
