/*
 * Response model for a flat category list: the inherited CodeData status plus DataBean entries
 * with id, name, logo, sort order and searchKey.
 */
package com.galnerex.weitu.app.protocol;

import com.galnerex.weitu.app.protocol.service.CodeData;

import java.io.Serializable;
import java.util.List;

public class FoundSearchData extends CodeData implements Serializable {

    /**
     * msg : 操作成功
     */

    public List<DataBean> data;

    /**
     * Serializable like its outer class, so the whole response, list included, can be serialized.
     */
    public static class DataBean implements Serializable{
        /**
         * die : 0
         * introduce :
         * id : 1
         * name : 大陆城市
         * orders : 0
         * searchKey : mainland
         */

        public int id;
        public String logo;
        public String name;
        public int orders;
        public String searchKey;
        public String introduce;
    }
}
