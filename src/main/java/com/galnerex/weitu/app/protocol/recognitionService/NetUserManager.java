package com.galnerex.weitu.app.protocol.recognitionService;

/** The base data (region dictionary); the answer is MWTUserInfoOptionData at the top level. */
public class NetUserManager {

    public NetUserManager() {
    }

    public void getUserReginfo(NetRequestParams.OnResultListener listener) {
        MWTHttp.send(NetRequestParams.NetUr.USERREGINFO, MWTHttp.params(), NetRequestParams.RequestType.GET, listener);
    }
}
