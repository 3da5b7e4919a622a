// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches a small table of places, stubs/mapapi/places.txt under the working directory (one
 * place a line: name, address, city, latitudeE6, longitudeE6, phone, post code, separated by
 * tabs; a city may carry several spellings joined by '/'). Each search returns 0 at once and
 * answers its listener later on the main thread.
 */
public class MKSearch {
    private static final int PAGE_CAPACITY = 10;
    private static List<MKPoiInfo> places;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public static int getPoiPageCapacity() {
        return PAGE_CAPACITY;
    }

    /**
     * Finds places whose name or address contains the keyword (ignoring case), within the city
     * unless the city is null or empty; at most one page.
     */
    public int poiSearchInCity(final String city, final String keyword) {
        mainHandler.post(() -> {
            ArrayList<MKPoiInfo> found = new ArrayList<>();
            String key = keyword.toLowerCase();
            boolean anyCity = city == null || city.isEmpty();
            String wanted = anyCity ? "" : "/" + city.toLowerCase() + "/";
            for (MKPoiInfo place : places()) {
                if (found.size() < PAGE_CAPACITY
                        && (anyCity || ("/" + place.city.toLowerCase() + "/").contains(wanted))
                        && (place.name.toLowerCase().contains(key)
                                || place.address.toLowerCase().contains(key))) {
                    found.add(copy(place));
                }
            }
            listener.onGetPoiResult(new MKPoiResult(found), 0, 0);
        });
        return 0;
    }

    /**
     * Answers with the address of the nearest place within about 20 km, or an empty address.
     */
    public int reverseGeocode(final GeoPoint point) {
        final GeoPoint at = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
        mainHandler.post(() -> {
            MKAddrInfo info = new MKAddrInfo();
            info.strAddr = "";
            double best = 0.2 * 0.2 * 1E12;
            for (MKPoiInfo place : places()) {
                double dLat = place.pt.getLatitudeE6() - at.getLatitudeE6();
                double dLon = place.pt.getLongitudeE6() - at.getLongitudeE6();
                if (dLat * dLat + dLon * dLon < best) {
                    best = dLat * dLat + dLon * dLon;
                    info.strAddr = place.address;
                }
            }
            listener.onGetAddrResult(info, 0);
        });
        return 0;
    }

    private static MKPoiInfo copy(MKPoiInfo place) {
        MKPoiInfo poi = new MKPoiInfo();
        poi.name = place.name;
        poi.address = place.address;
        poi.city = place.city;
        poi.phoneNum = place.phoneNum;
        poi.postCode = place.postCode;
        poi.pt = new GeoPoint(place.pt.getLatitudeE6(), place.pt.getLongitudeE6());
        return poi;
    }

    private static synchronized List<MKPoiInfo> places() {
        if (places == null) {
            places = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(Paths.get(System.getProperty("user.dir"),
                        "stubs", "mapapi", "places.txt"), StandardCharsets.UTF_8)) {
                    String[] f = line.split("\t");
                    if (line.startsWith("#") || f.length < 7) {
                        continue;
                    }
                    MKPoiInfo poi = new MKPoiInfo();
                    poi.name = f[0];
                    poi.address = f[1];
                    poi.city = f[2];
                    poi.pt = new GeoPoint(Integer.parseInt(f[3]), Integer.parseInt(f[4]));
                    poi.phoneNum = f[5];
                    poi.postCode = f[6];
                    places.add(poi);
                }
            } catch (IOException e) {
                Log.w("MKSearch", "no places: " + e);
            }
        }
        return places;
    }
}
