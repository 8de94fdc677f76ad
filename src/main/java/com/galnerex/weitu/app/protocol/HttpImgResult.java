package com.galnerex.weitu.app.protocol;

import com.galnerex.weitu.app.protocol.service.CodeData;

import java.io.Serializable;
import java.util.List;

/**
 * DataBean does not implement Serializable, so Java serialization of this object throws
 * NotSerializableException whenever Data is non-null.
 */
public class HttpImgResult extends CodeData implements Serializable{
    public String Message;
    public int Result;

    public DataBean Data;

    public static class DataBean {
        public List<ImgInfoListBean> ImgInfoList;

        public static class ImgInfoListBean {
            public String url;
            public String catalogid;
            public String imgcode;
            public String imgMD5;
            public String picid;
            public String topicBannerUrl;
            public String topicImgUrl;
            public String topicModular;
            public String topicSimplified;
            public String topicid;
            /**
             * width and height are strings and must be parsed before being used as numbers.
             */
            public String width;
            public String height;
        }
    }
}
