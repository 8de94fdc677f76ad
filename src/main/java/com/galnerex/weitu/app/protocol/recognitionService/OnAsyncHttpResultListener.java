package com.galnerex.weitu.app.protocol.recognitionService;

public interface OnAsyncHttpResultListener {
    void onSuccess(String json);

    void onFailure(int code, String message);

    void onCache(int code, String json);
}
