package com.galnerex.weitu.app.protocol;

import com.galnerex.weitu.app.protocol.service.CodeData;

/**
 * data is a primitive, so it stays false until set; an unset value reads the same as false.
 */
public class QJCollectBoolean extends CodeData{
    /**
     * code : 0
     * message : 操作成功
     * data : false
     */
    public boolean data;
}
