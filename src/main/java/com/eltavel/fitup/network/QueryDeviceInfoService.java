/*
 * Retrofit endpoints that fetch two static JSON files, devicetypeinfo and google_info, as raw
 * bodies.
 */
package com.eltavel.fitup.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface QueryDeviceInfoService {

    @GET("static/devicetypeinfo.json")
    Call<ResponseBody> queryDeviceInfo();

    @GET("static/google_info.json")//手表谷歌信息接口
    Call<ResponseBody> queryGoogleInfo();

}
