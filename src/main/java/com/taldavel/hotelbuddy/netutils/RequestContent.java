package com.taldavel.hotelbuddy.netutils;

/**
 * Base of HTTP post request content object.
 *
 */
public abstract class RequestContent {
    /** The client information. */
    public ClientInfo clientInfo;

    /**
     * Constructor.
     */
    public RequestContent() {
        // Every content object points to the same ClientInfo, so a later change to it shows in all
        // of them.
        this.clientInfo = ClientInfo.getInstance();
    }

    /**
     * Get JSON string of this object.
     *
     * @return JSON string of this object.
     */
    public abstract String getContent();
}
