/*
 * Retrofit endpoints that fetch two static JSON files relative to the base URL as raw bodies; one
 * is requested with POST.
 */
package com.eltavel.fitup.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CheckUpdateService {
    @POST("static/version_android.json")
    Call<ResponseBody> checkUpdate();
    @GET("static/woFitUpdateVersion.json")
    Call<ResponseBody> updateApp();

}
