package com.taldavel.hotelbuddy.netutils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * API request base. 
 */
public abstract class ApiRequest {
    /** The action and request content of this request. */
    public RequestContent content;
    /** Whether the request content is compressed. */
    public boolean compress;

    /** Constant definition. */
    protected static final String ACTION_BASE = "RequestBase";

    /**
     * Constructor.
     *
     * @param content The request content.
     */
    public ApiRequest(RequestContent content) {
    	// Not checked for null here, but buildParams later calls content.getContent().
    	this.content = content;
        // Compression is on by default and is sent as the text "true" or "false".
        this.compress = true;
    }

    /**
     * Build parameter list which can be sent to server.
     *
     * @return Parameter list.
     */
    public ArrayList buildParams() {
        // The parameters always go out in this order: action, compress, req. The action is always
        // ACTION_BASE.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("action", ACTION_BASE));
        params.add(new BasicNameValuePair("compress", Boolean.valueOf(compress).toString()));
        params.add(new BasicNameValuePair("req", content.getContent()));

        return params;
    }
}
