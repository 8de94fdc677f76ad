/*
 * Promotion answer: background and content pictures, content text, title, link URL, a numeric
 * button type and a showAction string.
 */
package com.galnerex.weitu.app.protocol;

import com.galnerex.weitu.app.protocol.service.CodeData;

public class PromoteActionResult extends CodeData {
    public Data data;

    public static class Data {
        public String bgPic;
        public int buttonType;
        public String linkUrl;
        public String title;
        public String showAction;
        public String contentPic;
        public String contentText;
    }
}
