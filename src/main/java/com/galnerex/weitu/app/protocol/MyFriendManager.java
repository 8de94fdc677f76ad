/*
 * Follows or unfollows a user with a POST carrying the user's id as "followId". Both public
 * methods go through request. On success it sets hasFollowed on the passed object, true for follow
 * and false for unfollow, and hands that same object to the listener. Failures are forwarded
 * unchanged, and cached answers are ignored.
 */
package com.galnerex.weitu.app.protocol;

import android.content.Context;

import com.galnerex.weitu.app.protocol.recognitionService.MWTHttp;
import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;
import com.galnerex.weitu.app.protocol.recognitionService.OnAsyncResultListener;
import com.galnerex.weitu.app.protocol.service.CodeData;

public class MyFriendManager {
    private static MyFriendManager instance = new MyFriendManager();

    public static MyFriendManager getInstall() {
        return instance;
    }

    public void getFollow(Context context, ImageDetailLikeData user, OnAsyncResultListener<ImageDetailLikeData> listener) {
        request(NetRequestParams.NetUr.userFollow, user, true, listener);
    }

    public void getCacelFollow(Context context, ImageDetailLikeData user, OnAsyncResultListener<ImageDetailLikeData> listener) {
        request(NetRequestParams.NetUr.userCacelFollow, user, false, listener);
    }

    private void request(String url, final ImageDetailLikeData user, final boolean followed,
                         final OnAsyncResultListener<ImageDetailLikeData> listener) {
        // The answer is parsed only as CodeData, and its fields are not read. Reaching onSuccess
        // is what counts as success.
        MWTHttp.typed(url, MWTHttp.params("followId", user.id), NetRequestParams.RequestType.POST, CodeData.class,
                new OnAsyncResultListener<CodeData>() {
                    @Override
                    public void onSuccess(CodeData result) {
                        // The caller's object is changed in place, so anything still holding it
                        // sees the new follow state.
                        user.hasFollowed = followed;
                        listener.onSuccess(user);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onFailure(code, message);
                    }

                    // Cached answers are dropped, so the listener hears only the network result.
                    @Override
                    public void onCache(int code, CodeData result) {
                    }
                });
    }
}
