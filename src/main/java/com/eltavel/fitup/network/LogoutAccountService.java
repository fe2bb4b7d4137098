/*
 * Retrofit endpoint that posts a body built by the caller to deleteUserAccount and returns the raw
 * response.
 */
package com.eltavel.fitup.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LogoutAccountService {
    @POST("deleteUserAccount")
    Call<ResponseBody> logoutAccount(@Body RequestBody regbody);
}
