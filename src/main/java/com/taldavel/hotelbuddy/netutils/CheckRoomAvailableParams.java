/*
 * Fields for a room availability check; header starts as the shared ClientInfo instance.
 */
package com.taldavel.hotelbuddy.netutils;

/**
 * Content of the CheckRoomAvailable request.
 */
public final class CheckRoomAvailableParams {
	public ClientInfo header = ClientInfo.getInstance();
	public String hotelId, roomTypeId;
	public long checkInDate, checkOutDate;
	public byte roomCount;
}
