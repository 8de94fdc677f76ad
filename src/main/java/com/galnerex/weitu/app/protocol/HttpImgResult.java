package com.galnerex.weitu.app.protocol;

import com.galnerex.weitu.app.protocol.service.CodeData;

import java.io.Serializable;
import java.util.List;

/**
 * The nested data and image info classes are Serializable too, so a result with Data set can
 * travel as a serializable extra.
 */
public class HttpImgResult extends CodeData implements Serializable{
    public String Message;
    public int Result;

    public DataBean Data;

    public static class DataBean implements Serializable {
        public List<ImgInfoListBean> ImgInfoList;

        public static class ImgInfoListBean implements Serializable {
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
