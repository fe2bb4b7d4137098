/*
 * Retrofit endpoint that fetches static/commonConfig.json as a raw body.
 */
package com.eltavel.fitup.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface QueryCommonConfigService {

    @GET("static/commonConfig.json")
    Call<ResponseBody> queryCommonConfig();

}
