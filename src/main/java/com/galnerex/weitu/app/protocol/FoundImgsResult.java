/*
 * Found-images answer. data.list holds each picture's picId, URL, width and height, and a nested
 * user with avatar and nickname.
 */
package com.galnerex.weitu.app.protocol;

import com.galnerex.weitu.app.protocol.service.CodeData;

import java.util.List;

public class FoundImgsResult extends CodeData {
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            public long picId;
            public String url;
            public int width;
            public int height;
            /**
             * Nested user object of the entry; only avatar and nickName are mapped.
             */
            public UserBean user;

            public static class UserBean {
                public String avatar;
                public String nickName;
            }
        }
    }
}
