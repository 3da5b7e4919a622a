/*
 * Groups per-request metadata and shares the process-wide ClientInfo instance with every other
 * header and request content.
 */
package com.taldavel.hotelbuddy.netutils;

/**
 * Header of HTTP post request body.
 *
 */
public final class RequestHeader {
    public ClientInfo clientInfo;
    public long startTime;
    public long endTime;
    public String userId;
    public String userToken;
    public byte flags;

    public RequestHeader() {
        this.clientInfo = ClientInfo.getInstance();
    }
}
