package com.galnerex.weitu.app.protocol;

public class SmsCodeData {
    public boolean success;
    public String msg;
}
