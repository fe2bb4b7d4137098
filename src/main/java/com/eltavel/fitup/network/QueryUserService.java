/*
 * Retrofit endpoint that posts a body built by the caller to searchUser2 and returns the raw
 * response.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface QueryUserService {
    @POST("searchUser2")
    Call<ResponseBody> queryUser(@Body RequestBody regbody);
}
