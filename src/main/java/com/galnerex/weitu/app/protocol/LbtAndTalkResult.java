/*
 * Answer whose data.lbt is a list of HomeIndexResult entries, alongside the CodeData fields.
 */
package com.galnerex.weitu.app.protocol;

import com.galnerex.weitu.app.protocol.service.CodeData;
import com.galnerex.weitu.app.protocol.service.HomeIndexResult;

import java.util.List;

public class LbtAndTalkResult extends CodeData {
    public Data data;

    public static class Data {
        public List<HomeIndexResult> lbt;
    }
}
