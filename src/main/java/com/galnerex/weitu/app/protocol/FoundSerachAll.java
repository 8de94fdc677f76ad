/*
 * Response model for the full category tree: the CodeData status plus a list of top-level
 * categories, each holding its own list of child categories.
 */
package com.galnerex.weitu.app.protocol;

import com.galnerex.weitu.app.protocol.service.CodeData;

import java.util.List;

public class FoundSerachAll extends CodeData{

    /**
     * msg : 操作成功
     */

    public List<DataBean> data;

    /**
     * Unlike FoundSearchData.DataBean, neither this class nor ChildrenBean implements
     * Serializable.
     */
    public static class DataBean {
        /**
         * die : 0
         * introduce : 17628个图片，1455个视频
         * id : 4
         * name : 人文建筑
         * orders : 0
         * searchKey : cultuer-construct
         * imageCount : 17628
         * children : []
         */
        public int id;
        public String logo;
        public String name;
        public int orders;
        public String searchKey;
        /**
         * In the sample above, imageCount 17628 matches the image count stated in introduce.
         */
        public int imageCount;
        public String introduce;

        /**
         * May be empty, as in the sample's children : [].
         */
        public List<ChildrenBean> children;

        public static class ChildrenBean {
            /**
             * die : 0
             * id : 1
             * name : 创业就业
             * orders : 1
             * parentId : 1
             * searchKey : entrepreneurial
             * imageCount : 6
             */

            public int id;
            public String logo;
            public String name;
            public int orders;
            public int parentId;
            public String searchKey;
            public int imageCount;
        }
    }
}
