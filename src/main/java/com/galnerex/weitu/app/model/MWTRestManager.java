/*
 * Lazily builds one Retrofit RestAdapter and hands out service proxies from it. The endpoint is
 * read from NetRequestParams.BASETURL at the first getInstance, so WeituApplication.onCreate must
 * have set it before then.
 */
package com.galnerex.weitu.app.model;

import com.galnerex.weitu.app.protocol.recognitionService.NetRequestParams;

import retrofit.RestAdapter;

/** Retrofit RestAdapter on NetRequestParams.BASETURL; on Android its callbacks run on the main looper. */
public class MWTRestManager {
    private static MWTRestManager instance;
    private final RestAdapter restAdapter;

    private MWTRestManager() {
        restAdapter = new RestAdapter.Builder().setEndpoint(NetRequestParams.BASETURL).build();
    }

    public static synchronized MWTRestManager getInstance() {
        if (instance == null) {
            instance = new MWTRestManager();
        }
        return instance;
    }

    /**
     * Returns a proxy implementing the given Retrofit-annotated interface.
     */
    public <T> T create(Class<T> service) {
        return restAdapter.create(service);
    }
}
