package com.galnerex.weitu.app.protocol.recognitionService;

import android.content.Context;

import com.galnerex.weitu.app.protocol.QJImgCollectListData;
import com.galnerex.weitu.app.protocol.service.CodeData;

public class CircleManager {
    private static CircleManager instance = new CircleManager();

    public static CircleManager getInstall(Context context) {
        return instance;
    }

    public void getQjImgCollectList(int pageSize, int pageNum, OnAsyncResultListener<QJImgCollectListData> listener) {
        MWTHttp.typed(NetRequestParams.NetUr.QjImgCollectList, MWTHttp.params("page", pageNum, "size", pageSize),
                NetRequestParams.RequestType.GET, QJImgCollectListData.class, listener);
    }

    /** A non-empty msg in a successful answer asks the user to complete the profile first. */
    public void checkUserInfo(OnAsyncResultListener<CodeData> listener) {
        MWTHttp.typed(NetRequestParams.NetUr.checkUserInfo, MWTHttp.params(), NetRequestParams.RequestType.GET,
                CodeData.class, listener);
    }

    public void setUserReport(long userId, OnAsyncHttpResultListener listener) {
        MWTHttp.raw(NetRequestParams.NetUr.reportUser, MWTHttp.params("userId", userId), NetRequestParams.RequestType.POST, listener);
    }

    public void getCircleComment(long activityId, String content, OnAsyncHttpResultListener listener) {
        MWTHttp.raw(NetRequestParams.NetUr.circleComment, MWTHttp.params("activityId", activityId, "content", content),
                NetRequestParams.RequestType.POST, listener);
    }

    public void getCircleUserComment(long activityId, String content, int replyUserId, OnAsyncHttpResultListener listener) {
        MWTHttp.raw(NetRequestParams.NetUr.circleComment,
                MWTHttp.params("activityId", activityId, "content", content, "replyUserId", replyUserId),
                NetRequestParams.RequestType.POST, listener);
    }
}
