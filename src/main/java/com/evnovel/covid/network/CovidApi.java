/*
 * Retrofit interface with one GET for the latest stats, resolved against ENDPOINT.
 */
package com.evnovel.covid.network;

import com.evnovel.covid.model.ApiResult;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CovidApi {

    public static final String ENDPOINT  = "https://api.rootnet.in/covid19-in/";

    @GET("stats/latest")
    Call<ApiResult> getLatestStats();

}
