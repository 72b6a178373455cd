/*
 * Gson model of the quarantine-list reply, holding status and error codes plus one SectorResponse
 * per area. After parsing, fixForKhuda can fold one area's counts into another so that the list
 * shows them as a single entry.
 */
package com.evnovel.covid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChdApiResult {

    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("error")
    @Expose
    private Integer error;
    /**
     * Stays null when the reply has no response field, and fixForKhuda expects it to be set.
     */
    @SerializedName("response")
    @Expose
    private List<SectorResponse> response = null;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getError() {
        return error;
    }

    public void setError(Integer error) {
        this.error = error;
    }

    public List<SectorResponse> getResponse() {
        return response;
    }

    public void setResponse(List<SectorResponse> response) {
        this.response = response;
    }

    /**
     * Finds the first Khudajassu entry, adds its four counts into the Khuda Lahora entry and
     * removes it; for positive counts of 5 and 7, Khuda Lahora ends at 12. Area names are trimmed
     * and matched without regard to case. If there is no Khuda Lahora entry, the list is
     * unchanged.
     */
    public void fixForKhuda(){
        for(SectorResponse sectorResponse : response){
            if(sectorResponse.getArea().trim().equalsIgnoreCase("Khudajassu")){
                //find khuda lahora and combine
                for(SectorResponse sectorResponse1 : response){
                    if(sectorResponse1.getArea().trim().equalsIgnoreCase("Khuda Lahora")){
                        // Each count must parse as an int, or NumberFormatException is thrown.
                        sectorResponse1.setPositiveCases(String.valueOf(Integer.parseInt(sectorResponse1.getPositiveCases())+Integer.parseInt(sectorResponse.getPositiveCases())));
                        sectorResponse1.setActiveCases(String.valueOf(Integer.parseInt(sectorResponse1.getActiveCases())+Integer.parseInt(sectorResponse.getActiveCases())));
                        sectorResponse1.setDischarged(String.valueOf(Integer.parseInt(sectorResponse1.getDischarged())+Integer.parseInt(sectorResponse.getDischarged())));
                        sectorResponse1.setPersonCount(String.valueOf(Integer.parseInt(sectorResponse1.getPersonCount())+Integer.parseInt(sectorResponse.getPersonCount())));
                        // Returning right after the removal keeps both for-each loops from
                        // advancing over the changed list.
                        response.remove(sectorResponse);
                        return;
                    }
                }
            }
        }
    }
}
