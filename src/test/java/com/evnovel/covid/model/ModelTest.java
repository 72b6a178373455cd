/*
 * Plain JUnit tests of model helpers that need no device. They check that Utils.sortPoints orders
 * points by their angle around the centre, how Centre's flu, treatment and quarantine lists relate
 * to each other, and how ChdApiResult.fixForKhuda merges the Khudajassu figures into Khuda Lahora.
 */
package com.evnovel.covid.model;

import static org.junit.Assert.*;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class ModelTest {

    @Test
    public void sortPointsOrdersByAngleAroundTheirCentre() {
        LatLng north = new LatLng(1, 0), east = new LatLng(0, 1), south = new LatLng(-1, 0), west = new LatLng(0, -1);
        // With the four points around (0,0), the expected order is south, east, north, west, which
        // is counter-clockwise starting from south.
        assertEquals(Arrays.asList(south, east, north, west), Utils.sortPoints(new ArrayList<>(Arrays.asList(north, west, east, south))));
        // An empty list sorts to an empty list.
        assertTrue(Utils.sortPoints(new ArrayList<>()).isEmpty());
    }

    @Test
    public void uniqueFluClinicsAreTheFluClinicsThatTreatNoOne() {
        List<String> treatment = names(Centre.getTreatmentList());
        List<String> flu = names(Centre.getFluClinics());
        // removeAll compares by name and keeps the order, which leaves the flu clinics whose names
        // are not on the treatment list.
        flu.removeAll(treatment);
        assertEquals(flu, names(Centre.getFluClinicsUnique()));
        // After the returned list is cleared, a later call still gives 3 centres, so changing one
        // result does not affect the next.
        Centre.getQuarantineList().clear();
        assertEquals(3, Centre.getQuarantineList().size());
    }

    @Test
    public void fixForKhudaAddsKhudajassuToKhudaLahoraOnlyWhenBothAreThere() {
        // The second area name has padding and mixed case, so the merge has to match it regardless
        // of both.
        ChdApiResult both = areas("{\"area\":\"Khuda Lahora\",\"positive_cases\":\"3\",\"active_cases\":\"1\",\"discharged\":\"2\",\"person_count\":\"10\"},"
                + "{\"area\":\" khudaJassu \",\"positive_cases\":\"2\",\"active_cases\":\"2\",\"discharged\":\"0\",\"person_count\":\"6\"}");
        both.fixForKhuda();
        assertEquals(1, both.getResponse().size());
        SectorResponse lahora = both.getResponse().get(0);
        // The merged figures are sums: positive 3+2=5, active 1+2=3, discharged 2+0=2, home
        // quarantined 10+6=16, and the Khudajassu entry is gone.
        assertEquals(Arrays.asList("5", "3", "2", "16"), Arrays.asList(lahora.getPositiveCases(), lahora.getActiveCases(), lahora.getDischarged(), lahora.getPersonCount()));

        ChdApiResult alone = areas("{\"area\":\"Khudajassu\",\"positive_cases\":\"2\",\"active_cases\":\"2\",\"discharged\":\"0\",\"person_count\":\"6\"}");
        // Without a Khuda Lahora entry, Khudajassu is kept as it is.
        alone.fixForKhuda();
        assertEquals("2", alone.getResponse().get(0).getPositiveCases());
    }

    private static ChdApiResult areas(String json) {
        // Wraps the given area objects in the status/response envelope that ChdApiResult parses.
        return new Gson().fromJson("{\"status\":1,\"response\":[" + json + "]}", ChdApiResult.class);
    }

    private static List<String> names(List<Centre> centres) {
        return centres.stream().map(Centre::getName).collect(Collectors.toList());
    }
}
