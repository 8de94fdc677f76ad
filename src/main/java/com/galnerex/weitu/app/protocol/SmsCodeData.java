package com.galnerex.weitu.app.protocol;

public class SmsCodeData {
    public int code;
    public boolean success;
    public String msg;
}
