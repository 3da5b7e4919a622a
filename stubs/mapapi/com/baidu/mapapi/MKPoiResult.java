// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

import java.util.ArrayList;

/**
 * The places found by a POI search, possibly none.
 */
public class MKPoiResult {
    private final ArrayList<MKPoiInfo> pois;

    MKPoiResult(ArrayList<MKPoiInfo> pois) {
        this.pois = pois;
    }

    public int getNumPois() {
        return pois.size();
    }

    /**
     * Null outside 0 .. getNumPois() - 1.
     */
    public MKPoiInfo getPoi(int index) {
        return index >= 0 && index < pois.size() ? pois.get(index) : null;
    }

    public ArrayList<MKPoiInfo> getAllPoi() {
        return pois;
    }
}
