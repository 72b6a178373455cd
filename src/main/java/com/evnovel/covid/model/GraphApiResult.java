package com.evnovel.covid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Day-wise Chandigarh figures: one ChdStats a day, its date in updated_on.
 */
public class GraphApiResult {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("error")
    @Expose
    private Integer error;
    @SerializedName("response")
    @Expose
    private List<ChdStats> response = null;

    public List<ChdStats> getResponse() {
        return response;
    }
}
