/*
 * Error code and message passed to MWTCallback.failure.
 */
package com.galnerex.weitu.app.protocol;

public class MWTError {
    public int code;
    public String message;

    public MWTError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
