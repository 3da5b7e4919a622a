/*
 * Holds one guest's name, mobile and nationality for an order.
 */
package com.taldavel.hotelbuddy.netutils;

public final class GuestInfo extends BaseModel {
	public String name, mobile, nationality;

	/**
	 * The copy is a new GuestInfo that shares the same three String references.
	 */
	@Override
	protected final Object clone() {
		GuestInfo result = new GuestInfo();
		result.name = name;
		result.mobile = mobile;
		result.nationality = nationality;
		return result;
	}
	
}
