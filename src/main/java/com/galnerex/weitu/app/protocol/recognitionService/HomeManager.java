package com.galnerex.weitu.app.protocol.recognitionService;

import android.content.Context;

import com.galnerex.weitu.app.protocol.FoundImgsResult;
import com.galnerex.weitu.app.protocol.FoundSearchData;
import com.galnerex.weitu.app.protocol.FoundSerachAll;
import com.galnerex.weitu.app.protocol.HttpImgResult;

public class HomeManager {
    private static HomeManager instance = new HomeManager();

    public static HomeManager getInstall(Context context) {
        return instance;
    }

    public void getFoundImgsList(int pageNum, int pageSize, OnAsyncResultListener<FoundImgsResult> listener) {
        MWTHttp.typed(NetRequestParams.NetUr.FoundImgsURL, MWTHttp.params("page", pageNum, "size", pageSize),
                NetRequestParams.RequestType.GET, FoundImgsResult.class, listener);
    }

    public void getFoundImgCategory(OnAsyncResultListener<FoundSearchData> listener) {
        MWTHttp.typed(NetRequestParams.NetUr.Categorybig, MWTHttp.params(), NetRequestParams.RequestType.GET,
                FoundSearchData.class, listener);
    }

    public void getFoundImgCategoryAll(OnAsyncResultListener<FoundSerachAll> listener) {
        MWTHttp.typed(NetRequestParams.NetUr.Categoryall, MWTHttp.params(), NetRequestParams.RequestType.GET,
                FoundSerachAll.class, listener);
    }

    /** The category's own URL answers an HttpImgResult (Data.ImgInfoList). */
    public void getHttpIMGResult(String url, final OnAsyncResultListener<HttpImgResult> listener) {
        MWTHttp.send(url, MWTHttp.params(), NetRequestParams.RequestType.GET, new NetRequestParams.OnResultListener() {
            @Override
            public void onGetResult(Object result, int iError) {
                HttpImgResult parsed = iError == NetRequestParams.NETSUCCESS ? MWTHttp.parse((String) result, HttpImgResult.class) : null;
                if (parsed != null) {
                    listener.onSuccess(parsed);
                } else {
                    listener.onFailure(iError, (String) result);
                }
            }
        });
    }
}
