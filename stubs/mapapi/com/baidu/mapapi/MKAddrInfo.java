// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

/**
 * The answer of a reverse geocode.
 */
public class MKAddrInfo {
    public String strAddr;
}
