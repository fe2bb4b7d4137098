/*
 * Retrofit endpoints, one per language, that each fetch a static appQA JSON file as a raw response
 * body. The caller chooses the file by choosing the method, and every method takes no argument.
 */
package com.eltavel.fitup.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface QueryCommonProblemService {

    /**
     * The file without a suffix is the one behind the ZH method. The other files add a language
     * suffix such as _en, a script suffix as in _zh_Hant, or a language and region suffix as in
     * _es_ES and _de_DE.
     */
    @GET("static/appQA.json")
    Call<ResponseBody> queryCommonProblemZH();

    @GET("static/appQA_zh_Hant.json")
    Call<ResponseBody> queryCommonProblemZH_Hant();

    @GET("static/appQA_en.json")
    Call<ResponseBody> queryCommonProblemEN();

    @GET("static/appQA_fr.json")
    Call<ResponseBody> queryCommonProblemFR();

    @GET("static/appQA_it.json")
    Call<ResponseBody> queryCommonProblemIT();

    @GET("static/appQA_ru.json")
    Call<ResponseBody> queryCommonProblemRU();

    @GET("static/appQA_es_ES.json")
    Call<ResponseBody> queryCommonProblemES();

    @GET("static/appQA_ja.json")
    Call<ResponseBody> queryCommonProblemJA();

    @GET("static/appQA_de_DE.json")
    Call<ResponseBody> queryCommonProblemDE();

    @GET("static/appQA_pt.json")
    Call<ResponseBody> queryCommonProblemPT();

    @GET("static/appQA_ko.json")
    Call<ResponseBody> queryCommonProblemKO();

    @GET("static/appQA_sl.json")
    Call<ResponseBody> queryCommonProblemSL();

    @GET("static/appQA_sv.json")
    Call<ResponseBody> queryCommonProblemSV();

    @GET("static/appQA_hr.json")
    Call<ResponseBody> queryCommonProblemHR();

    @GET("static/appQA_hu.json")
    Call<ResponseBody> queryCommonProblemHU();

    @GET("static/appQA_tr.json")
    Call<ResponseBody> queryCommonProblemTR();

}
