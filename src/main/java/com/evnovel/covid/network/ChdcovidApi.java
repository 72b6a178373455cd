/*
 * Retrofit interface for the dashboard service; each method sends a GET to its path relative to
 * ENDPOINT and maps the JSON into its result class.
 */
package com.evnovel.covid.network;

import com.evnovel.covid.model.ChdApiResult;
import com.evnovel.covid.model.ChdStatsApiResult;
import com.evnovel.covid.model.GraphApiResult;
import com.evnovel.covid.model.VersionCheckResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ChdcovidApi {

    /**
     * The base URL must end with a slash for Retrofit to resolve the relative paths.
     */
    public static final String ENDPOINT  = "https://chdcovid19.in/index.php/webservice/";

    @GET("get_stats")
    Call<ChdStatsApiResult> getCurrentStats();

    @GET("get_chart_data")
    Call<GraphApiResult> getGraphData();

    @GET("get_quarantined_list")
    Call<ChdApiResult> getQuarantineList();

    @GET("get_app_version")
    Call<VersionCheckResponse> checkVersion();
}
