/*
 * Holds India's latest figures, which Gson maps from the JSON keys success, data and
 * lastRefreshed. HomeFragment reads data.summary for the total, discharged and deaths counts and
 * shows lastRefreshed beside them. The counts are boxed Integer fields, so any key the JSON lacks
 * stays null and is printed as "null".
 */
package com.evnovel.covid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * India's latest figures from the covid19-in stats API, read from JSON by Gson.
 */
public class ApiResult {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("lastRefreshed")
    @Expose
    private String lastRefreshed;

    public Data getData() {
        return data;
    }

    public String getLastRefreshed() {
        return lastRefreshed;
    }

    public static class Data {
        @SerializedName("summary")
        @Expose
        private Summary summary;

        public Summary getSummary() {
            return summary;
        }
    }

    /**
     * Summary is nested inside data, so a reader reaches it through getData().getSummary().
     */
    public static class Summary {
        @SerializedName("total")
        @Expose
        private Integer total;
        @SerializedName("discharged")
        @Expose
        private Integer discharged;
        @SerializedName("deaths")
        @Expose
        private Integer deaths;

        public Integer getTotal() {
            return total;
        }

        public Integer getDischarged() {
            return discharged;
        }

        public Integer getDeaths() {
            return deaths;
        }
    }
}
