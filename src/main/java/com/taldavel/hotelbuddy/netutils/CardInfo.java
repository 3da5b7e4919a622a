package com.taldavel.hotelbuddy.netutils;

/**
 * Credit card of a guaranteed order: the "creditcard" object of the order submit.
 */
public final class CardInfo {
	public String cardNo, veryfyCode, cardHolderName, idNumber;
	public int validYear, validMonth, idTypeCode;
}
