/*
 * Gson model of the city-wide figures: case totals, home quarantine, sampling results and an
 * update stamp, each mapped from a snake_case JSON key by @SerializedName. Every value is a String
 * exactly as the JSON carries it, so callers parse numbers themselves and must allow for null when
 * a key is absent. The object has no logic beyond getters and setters.
 */
package com.evnovel.covid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChdStats {
    @SerializedName("confirmed_cases_chandigarh")
    @Expose
    private String confirmedCases;
    @SerializedName("recovered_cases_chandigarh")
    @Expose
    private String recoveredCases;
    @SerializedName("death_cases_chandigarh")
    @Expose
    private String deathCases;
    @SerializedName("home_quarantined_chandigarh")
    @Expose
    private String homeQuarantined;
    /**
     * Kept as the text the service sends; nothing here parses it as a date.
     */
    @SerializedName("updated_on")
    @Expose
    private String updatedOn;

    /**
     * The sampling fields keep the JSON key as the field name, which is why their getters and
     * setters carry underscores.
     */
    @SerializedName("total_sampled")
    @Expose
    private String total_sampled;

    @SerializedName("positive_cases")
    @Expose
    private String positive_cases;

    @SerializedName("negative_cases")
    @Expose
    private String negative_cases;

    @SerializedName("result_awaited")
    @Expose
    private String result_awaited;

    @SerializedName("rejected_samples")
    @Expose
    private String rejected_samples;

    @SerializedName("quarantine_period_completed")
    @Expose
    private String quarantine_period_completed;

    public String getHomeQuarantined() {
        return homeQuarantined;
    }

    public void setHomeQuarantined(String homeQuarantined) {
        this.homeQuarantined = homeQuarantined;
    }

    public String getConfirmedCases() {
        return confirmedCases;
    }

    public void setConfirmedCases(String confirmedCases) {
        this.confirmedCases = confirmedCases;
    }

    public String getRecoveredCases() {
        return recoveredCases;
    }

    public void setRecoveredCases(String recoveredCases) {
        this.recoveredCases = recoveredCases;
    }

    public String getDeathCases() {
        return deathCases;
    }

    public void setDeathCases(String deathCases) {
        this.deathCases = deathCases;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public String getTotal_sampled() {
        return total_sampled;
    }

    public void setTotal_sampled(String total_sampled) {
        this.total_sampled = total_sampled;
    }

    public String getPositive_cases() {
        return positive_cases;
    }

    public void setPositive_cases(String positive_cases) {
        this.positive_cases = positive_cases;
    }

    public String getNegative_cases() {
        return negative_cases;
    }

    public void setNegative_cases(String negative_cases) {
        this.negative_cases = negative_cases;
    }

    public String getResult_awaited() {
        return result_awaited;
    }

    public void setResult_awaited(String result_awaited) {
        this.result_awaited = result_awaited;
    }

    public String getRejected_samples() {
        return rejected_samples;
    }

    public void setRejected_samples(String rejected_samples) {
        this.rejected_samples = rejected_samples;
    }

    public String getQuarantine_period_completed() {
        return quarantine_period_completed;
    }

    public void setQuarantine_period_completed(String quarantine_period_completed) {
        this.quarantine_period_completed = quarantine_period_completed;
    }
}
