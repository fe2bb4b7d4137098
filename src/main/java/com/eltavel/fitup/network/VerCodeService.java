/*
 * Retrofit endpoints that post a body built by the caller to sendCode or sendCodeV2, each
 * returning the raw response.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VerCodeService {
    @POST("sendCode")
    Call<ResponseBody> sendCode(@Body RequestBody regbody);
    @POST("sendCodeV2")
    Call<ResponseBody> sendCodeV2(@Body RequestBody regbody);
}
