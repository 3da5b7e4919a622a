// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

/**
 * Receives the answers of MKSearch on the main thread.
 */
public interface MKSearchListener {
    void onGetAddrResult(MKAddrInfo result, int errCode);

    void onGetDrivingRouteResult(MKDrivingRouteResult result, int errCode);

    void onGetPoiResult(MKPoiResult result, int type, int errCode);

    void onGetTransitRouteResult(MKTransitRouteResult result, int errCode);

    void onGetWalkingRouteResult(MKWalkingRouteResult result, int errCode);
}
