package com.galnerex.weitu.app.protocol.recognitionService;

import android.content.Context;

import com.galnerex.weitu.app.protocol.LbtAndTalkResult;

public class HttpUserManager {
    private static HttpUserManager instance = new HttpUserManager();

    public static HttpUserManager getInstall(Context context) {
        return instance;
    }

    public void getFollowerInfo(int userId, int page, int pageSize, NetRequestParams.OnResultListener listener) {
        MWTHttp.send(NetRequestParams.NetUr.getUserFansList, MWTHttp.params("userId", userId, "page", page, "size", pageSize),
                NetRequestParams.RequestType.GET, listener);
    }

    public void getFollowInfo(int userId, int page, int pageSize, NetRequestParams.OnResultListener listener) {
        MWTHttp.send(NetRequestParams.NetUr.getUserFollowList, MWTHttp.params("userId", userId, "page", page, "size", pageSize),
                NetRequestParams.RequestType.GET, listener);
    }

    public void getLbtAndTalk(OnAsyncResultListener<LbtAndTalkResult> listener) {
        MWTHttp.typed(NetRequestParams.NetUr.lbtandtalk, MWTHttp.params(), NetRequestParams.RequestType.GET,
                LbtAndTalkResult.class, listener);
    }

    public void getOtherUserInfo(int userId, OnAsyncHttpResultListener listener) {
        MWTHttp.raw(NetRequestParams.NetUr.httpUserInfo + userId, MWTHttp.params(), NetRequestParams.RequestType.GET, listener);
    }
}
