// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

/**
 * One place of a POI search; type 0 is an ordinary place.
 */
public class MKPoiInfo {
    public String name;
    public String address;
    public String city;
    public String phoneNum;
    public String postCode;
    public int ePoiType;
    public GeoPoint pt;
}
