/*
 * Wraps the answer with Chandigarh's current figures: Gson fills status, error and the ChdStats
 * object under response, and HomeFragment reads only that object.
 */
package com.evnovel.covid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChdStatsApiResult {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("error")
    @Expose
    private Integer error;
    @SerializedName("response")
    @Expose
    private ChdStats response;

    public ChdStats getResponse() {
        return response;
    }
}
