/*
 * Holds one area's figures as Gson maps them from JSON, and HomeFragment shows each area as one
 * row. Every count is kept as the string the API sends, so no parsing happens and no number format
 * is enforced.
 */
package com.evnovel.covid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Figures of one area of Chandigarh, read from JSON by Gson. Counts are kept as the strings the API sends.
 */
public class SectorResponse {

    @SerializedName("area")
    @Expose
    private String area;
    /**
     * Because the counts are strings, HomeFragment concatenates them as sent: "12" shows as
     * "Positive 12", and a missing key shows as "Positive null".
     */
    @SerializedName("positive_cases")
    @Expose
    private String positiveCases;
    @SerializedName("active_cases")
    @Expose
    private String activeCases;
    @SerializedName("discharged")
    @Expose
    private String discharged;
    @SerializedName("person_count")
    @Expose
    private String personCount;

    public String getArea() {
        return area;
    }

    public String getPositiveCases() {
        return positiveCases;
    }

    /**
     * The setters let code replace a count after Gson has filled it. The area has no setter, so it
     * keeps the parsed value.
     */
    public void setPositiveCases(String positiveCases) {
        this.positiveCases = positiveCases;
    }

    public String getActiveCases() {
        return activeCases;
    }

    public void setActiveCases(String activeCases) {
        this.activeCases = activeCases;
    }

    public String getDischarged() {
        return discharged;
    }

    public void setDischarged(String discharged) {
        this.discharged = discharged;
    }

    public String getPersonCount() {
        return personCount;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }
}
