// Plain stand-in of the map SDK for running the app under Robolectric; it renders nothing real.
package com.baidu.mapapi;

/**
 * A route result; the stand-in has no route search, so none is ever made.
 */
public class MKTransitRouteResult {
}
