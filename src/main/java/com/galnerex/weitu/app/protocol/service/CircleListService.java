package com.galnerex.weitu.app.protocol.service;

import android.content.Context;

import com.galnerex.weitu.app.protocol.CircleListResult;
import com.galnerex.weitu.app.protocol.recognitionService.MWTHttp;
import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;
import com.galnerex.weitu.app.protocol.recognitionService.OnAsyncHttpResultListener;

public class CircleListService {
    private static CircleListService instance = new CircleListService();
    private CircleListResult motherCircleList;

    public static CircleListService getInstall(Context context) {
        return instance;
    }

    /** lastId -1 asks for the newest posts, otherwise for those after the post of that id. */
    public void getMineListAll(long lastId, int pageSize, int page, int userId, final OnAsyncHttpResultListener listener) {
        MWTHttp.send(NetRequestParams.NetUr.userUploadListAll,
                MWTHttp.params("lastId", lastId, "size", pageSize, "page", page, "userId", userId),
                NetRequestParams.RequestType.GET, new NetRequestParams.OnResultListener() {
                    @Override
                    public void onGetResult(Object result, int iError) {
                        if (iError == NetRequestParams.NETSUCCESS) {
                            motherCircleList = MWTHttp.parse((String) result, CircleListResult.class);
                            listener.onSuccess((String) result);
                        } else {
                            listener.onFailure(iError, (String) result);
                        }
                    }
                });
    }

    public CircleListResult getmotherCircleList() {
        return motherCircleList;
    }
}
