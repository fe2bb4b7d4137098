/*
 * Retrofit endpoint that posts a body built by the caller to expertUploadEvent and returns the raw
 * response.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DataCollectionService {

    @POST("expertUploadEvent")
    Call<ResponseBody> setData(@Body RequestBody data);
}
