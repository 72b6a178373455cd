/*
 * Holds a named care location with its address, phone number and map coordinates, and offers
 * static factories that build fixed lists of such locations. Each factory call constructs fresh
 * Centre objects, so changing one through a setter never affects a list returned by another call.
 * The treatment and flu-clinic lists overlap: getFluClinics returns the three treatment entries
 * followed by the three entries that getFluClinicsUnique returns, in the same order. All fields
 * are plain strings that callers convert as needed.
 */
package com.evnovel.covid.model;

import java.util.ArrayList;

public class Centre {
    private String name;
    private String address;
    /**
     * Phone number stored as a single run of digits, with no spaces or separators.
     */
    private String contact;
    /**
     * Latitude and longitude are decimal degrees kept as text, so a map caller has to parse them,
     * for example with Double.parseDouble, and a malformed value would fail there rather than
     * here.
     */
    private String latitude;
    private String longitude;

    public Centre(String name, String address, String contact, String latitude, String longitude) {
        this.name = name;
        this.address = address;
        this.contact = contact;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Returns a new three-entry list on each call; its entries match the first three of
     * getFluClinics field for field.
     */
    public static ArrayList<Centre> getTreatmentList(){
        ArrayList<Centre> list = new ArrayList<>();
        list.add(new Centre("PGIMER", "PGIMER, Sector 12, Chandigarh", "01722747585", "30.760551","76.775406"));
        list.add(new Centre("GMSH16", "Government Multi Speciality Hospital, Sector 16, Chandigarh", "01722700255", "30.751615", "76.780422"));
        list.add(new Centre("GMCH32", "Government Medical College & Hospital, Sector 32, Chandigarh", "01722665233", "30.709595", "76.779911"));
        return list;
    }

    /**
     * Returns three locations, none of which appears in the other lists.
     */
    public static ArrayList<Centre> getQuarantineList(){
        ArrayList<Centre> list = new ArrayList<>();
        list.add(new Centre("Indian Red Cross", "Infosys Foundation Red Cross Sarai, PGIMER, Sector 12, Chandigarh", "01722742189", "30.766409", "76.771125"));
        list.add(new Centre("Hotel Parkview", "Hotel Parkview, Udian Path, Sector 24B, Chandigarh", "01724644492", "30.746096", "76.767890"));
        list.add(new Centre("UT Panchayat Bhawan", "UT Panchayat Bhawan, Madhya Marg, Sector 18B, Chandigarh", "01722700791", "30.736211", "76.793743"));
        return list;
    }

    /**
     * Combines both hospital groups into six entries: the treatment list's three first, then
     * getFluClinicsUnique's three.
     */
    public static ArrayList<Centre> getFluClinics(){
        ArrayList<Centre> list = new ArrayList<>();
        list.add(new Centre("PGIMER", "PGIMER, Sector 12, Chandigarh", "01722747585", "30.760551","76.775406"));
        list.add(new Centre("GMSH16", "Government Multi Speciality Hospital, Sector 16, Chandigarh", "01722700255", "30.751615", "76.780422"));
        list.add(new Centre("GMCH32", "Government Medical College & Hospital, Sector 32, Chandigarh", "01722665233", "30.709595", "76.779911"));
        list.add(new Centre("Civil Hospital-45", "Civil Hospital, Burail Village, Sector 45, Chandigarh", "01722606748", "30.704336", "76.760888"));
        list.add(new Centre("Civil Hospital-22", "Civil Hospital, Sector 22, Chandigarh", "01722701054", "30.732454", "76.771590"));
        list.add(new Centre("Civil Hospital-Manimajra", "Civil Hospital, Manimajra", "01722751004", "30.712820", "76.842390"));
        return list;
    }

    /**
     * Holds only the flu clinics missing from getTreatmentList, so showing it beside the treatment
     * list gives each location once.
     */
    public static ArrayList<Centre> getFluClinicsUnique(){
        ArrayList<Centre> list = new ArrayList<>();
        list.add(new Centre("Civil Hospital-45", "Civil Hospital, Burail Village, Sector 45, Chandigarh", "01722606748", "30.704336", "76.760888"));
        list.add(new Centre("Civil Hospital-22", "Civil Hospital, Sector 22, Chandigarh", "01722701054", "30.732454", "76.771590"));
        list.add(new Centre("Civil Hospital-Manimajra", "Civil Hospital, Manimajra", "01722751004", "30.712820", "76.842390"));
        return list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
