package com.evnovel.covid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The app version that the site asks for, read from JSON by Gson.
 */
public class VersionCheckResponse {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("response")
    @Expose
    private Version response;

    public Integer getStatus() {
        return status;
    }

    public Version getResponse() {
        return response;
    }

    public static class Version {
        @SerializedName("version")
        @Expose
        private String version;

        public String getVersion() {
            return version;
        }
    }
}
