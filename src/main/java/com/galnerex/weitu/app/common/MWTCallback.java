/*
 * Completion callback: success(), or failure() with an MWTError carrying a code and message.
 */
package com.galnerex.weitu.app.common;

import com.galnerex.weitu.app.protocol.MWTError;

public interface MWTCallback {
    void success();

    void failure(MWTError error);
}
