package com.galnerex.weitu.app.protocol.recognitionService;

import android.os.AsyncTask;

import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.protocol.service.CodeData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The one request path of the managers: a NetWorkTask per request, results on the main looper.
 * While signed in, the session's ticket goes along as "ticket".
 */
public class MWTHttp {

    public static Map<String, String> params(Object... keysAndValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
        }
        return map;
    }

    public static void send(String url, Map<String, String> params,
                            NetRequestParams.RequestType type, NetRequestParams.OnResultListener listener) {
        String ticket = MWTUserManager.getInstance().getTicket();
        if (ticket != null) {
            params.put("ticket", ticket);
        }
        NetRequestParams request = new NetRequestParams();
        request.url = url;
        request.params = params;
        request.type = type;
        request.listener = listener;
        new NetWorkTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    /** Raw JSON: onSuccess(body) for a 2xx/3xx answer, else onFailure(status, body or ""). */
    public static void raw(String url, Map<String, String> params, NetRequestParams.RequestType type,
                           final OnAsyncHttpResultListener listener) {
        send(url, params, type, new NetRequestParams.OnResultListener() {
            @Override
            public void onGetResult(Object result, int iError) {
                if (iError == NetRequestParams.NETSUCCESS) {
                    listener.onSuccess((String) result);
                } else {
                    listener.onFailure(iError, (String) result);
                }
            }
        });
    }

    /** Parsed envelope: onSuccess when "success" is true, else onFailure(code, msg). */
    public static <T extends CodeData> void typed(String url, Map<String, String> params, NetRequestParams.RequestType type,
                                                  final Class<T> cls, final OnAsyncResultListener<T> listener) {
        send(url, params, type, new NetRequestParams.OnResultListener() {
            @Override
            public void onGetResult(Object result, int iError) {
                T parsed = iError == NetRequestParams.NETSUCCESS ? parse((String) result, cls) : null;
                if (parsed != null && parsed.success) {
                    listener.onSuccess(parsed);
                } else if (parsed != null) {
                    listener.onFailure(parsed.code, parsed.msg);
                } else {
                    listener.onFailure(iError, (String) result);
                }
            }
        });
    }

    public static <T> T parse(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
