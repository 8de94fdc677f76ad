package com.galnerex.weitu.app.protocol.service;

import retrofit.Callback;
import retrofit.http.GET;

public interface MWTArticleService {
    @GET("/articleSys/category4user")
    void fetchMWTNewArticleCategory(Callback<Category> callback);
}
