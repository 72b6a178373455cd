/*
 * Reorders map points by angle around their mean position.
 */
package com.evnovel.covid.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.TreeMap;

public class Utils {

    public static ArrayList<LatLng> sortPoints(ArrayList<LatLng> latLngArrayList){
        double sumlat =0, sumlng =0;
        for(LatLng latLng : latLngArrayList){
            sumlat = sumlat + latLng.latitude;
            sumlng = sumlng + latLng.longitude;
        }
        double centerLat = sumlat / latLngArrayList.size();
        double centerLng = sumlng / latLngArrayList.size();
        // order the points by their polar angle around the centre
        TreeMap<Double, LatLng> sortedPoints = new TreeMap<>();
        for(LatLng latLng : latLngArrayList){
            // atan2 takes latitude as y and longitude as x. For corners (0,0), (0,2), (2,2) and
            // (2,0) around centre (1,1), the angles are -2.36, -0.79, 0.79 and 2.36, which gives a
            // counter-clockwise order. Points at an equal angle collapse to the last one.
            sortedPoints.put(Math.atan2(latLng.latitude - centerLat, latLng.longitude - centerLng), latLng);
        }
        return new ArrayList<>(sortedPoints.values());
    }
}
