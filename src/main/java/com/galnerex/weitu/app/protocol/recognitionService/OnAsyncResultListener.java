package com.galnerex.weitu.app.protocol.recognitionService;

public interface OnAsyncResultListener<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);

    void onCache(int code, T result);
}
