/*
 * Option dictionaries. DictArea rows link to their parent by ParentID; Dict has only an id and a
 * name.
 */
package com.galnerex.weitu.app.protocol;

import java.util.List;

public class MWTUserInfoOptionData {
    public List<DictArea> DictArea;

    public static class DictArea {
        public String ParentID;
        public String DictId;
        public String DictName;
    }

    public static class Dict {
        public String DictId;
        public String DictName;
    }
}
