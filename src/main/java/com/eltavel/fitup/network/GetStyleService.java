/*
 * Retrofit endpoints that fetch a static JSON file named from path values and return it as a raw
 * body.
 */
package com.eltavel.fitup.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GetStyleService {

    @GET("static/{type}.json")
    Call<ResponseBody> getStyle(@Path("type") String type);

    /**
     * The two values are joined by an underscore; for example, type x and number 2 request
     * static/x_2.json.
     */
    @GET("static/{type}_{number}.json")
    Call<ResponseBody> getStyle(@Path("type") String type, @Path("number") String number);
}
