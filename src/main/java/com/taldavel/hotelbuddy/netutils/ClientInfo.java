/*
 * Holds one process-wide set of client identity fields and turns it into a JSON object string.
 * getInstance lazily creates the single instance with the fixed channel id, and RequestContent and
 * RequestHeader both take that same object. Callers fill the other public fields, and toJson
 * writes them in a fixed key order, with string values written through
 * CommonUtils.appendJsonString.
 */
package com.taldavel.hotelbuddy.netutils;

import com.taldavel.hotelbuddy.utils.CommonUtils;

public final class ClientInfo {
	    public String deviceId;
	    public String version;

	    public int clientType;
	    public String osVersion;
	    public String channelId;
	    
	    public String authCode;

	    private static ClientInfo instance;

	    private ClientInfo() {
	        channelId = new String("ewandroid");
	    }

	    public static ClientInfo getInstance() {
	        if (instance == null) {
	            instance = new ClientInfo();
	        }

	        return instance;
	    }

	    public final String toJson() {
	        StringBuilder sb = new StringBuilder();

	        sb.append("{");
	        sb.append("\"ChannelId\":");
	        CommonUtils.appendJsonString(sb, channelId);
	        sb.append(", \"DeviceId\":");
	        CommonUtils.appendJsonString(sb, deviceId);
	        sb.append(", \"AuthCode\":");
	        CommonUtils.appendJsonString(sb, authCode);
	        sb.append(", \"Version\":");
	        CommonUtils.appendJsonString(sb, version);
	        // ClientType is appended as a bare int, so it appears as a JSON number rather than a
	        // string.
	        sb.append(", \"ClientType\":").append(clientType);
	        sb.append(", \"OsVersion\":");
	        CommonUtils.appendJsonString(sb, osVersion);
	        sb.append("}");

	        return sb.toString();
	    }
	}
