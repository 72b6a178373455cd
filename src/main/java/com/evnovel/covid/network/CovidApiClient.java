package com.evnovel.covid.network;

/**
 * Holds the one CovidApi that the app calls.
 */
public class CovidApiClient {

    private static CovidApi api;

    public static CovidApi get() {
        if (api == null)
            api = ChdCovidApiClient.create(CovidApi.ENDPOINT, CovidApi.class);
        return api;
    }
}
