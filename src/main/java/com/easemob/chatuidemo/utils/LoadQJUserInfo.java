/*
 * Looks up a user's avatar and nickname over HTTP and hands them to the caller's callback.
 * fetchUserByID appends the ID to the base user-info URL and issues an asynchronous GET. The
 * response body is parsed with Gson into UserOtherInfoResult and its data.user fields are passed
 * on, while an HTTP failure or a parse error reports two empty strings.
 */
package com.easemob.chatuidemo.utils;

import android.util.Log;

import com.easemob.chatuidemo.domain.UserOtherInfoResult;
import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class LoadQJUserInfo {
    public interface UserCallBack{
        public void success(String avatar,String nickname);
    };
    String TAG = LoadQJUserInfo.class.getSimpleName();
    public void fetchUserByID(String userID,final UserCallBack callBack){
        String url = NetRequestParams.NetUr.httpUserInfo;
        // Every occurrence of "qj" is removed, not only a prefix: "qj1024" becomes "1024", and the
        // URL becomes the base followed by 1024.
        userID = userID.replace("qj","");
        url += userID;

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

        asyncHttpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The bytes are decoded with the platform's default charset.
                String body = new String(responseBody);
                Log.i(TAG, body);
                Gson gson = new Gson();
                try {
                   UserOtherInfoResult qjUserResult =	gson.fromJson(body, UserOtherInfoResult.class);
                    // A null parse result gives no callback; a missing data or user object, or a body
                    // that is not JSON, throws and is reported below as a failure is.
                    if (qjUserResult != null){
                        String nickName =qjUserResult.data.user.nickName;
                        String avatar = qjUserResult.data.user.avatar;
                        callBack.success(avatar,nickName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Callers cannot tell this case from a user whose fields are empty, since both
                    // arrive as two empty strings through success().
                    callBack.success("","");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i(TAG, statusCode+"");
                callBack.success("","");
            }
        });
    }
}
