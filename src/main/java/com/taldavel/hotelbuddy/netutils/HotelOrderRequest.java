/*
 * Holds one booking order. It serializes the order as the lowercase-keyed JSON body sent with an
 * order submit, and copies it to and from an Android Bundle. getContent writes the scalar fields,
 * then a nested creditcard object from CardInfo, then a guest array. fromBundle and toBundle use
 * capitalized keys and store guests as numbered keys plus a count.
 */
package com.taldavel.hotelbuddy.netutils;

import android.os.Bundle;

import com.taldavel.hotelbuddy.utils.CommonUtils;

import java.util.ArrayList;

public final class HotelOrderRequest extends RequestContent {
	/** Name: hotelid */
	public String hotelId;

	/** Name: roomtypeid */
	public String roomTypeId;

	/** Name: rateplanid */
	public int ratePlanId;

	/** Name: checkindate */
	public String checkInDate;

	/** Name: checkoutdate */
	public String checkOutDate;

	/** Name: roomamount */
	public int roomAmount;

	/** Name: guesttypecode */
	public int guestTypeCode;

	/** Name: guest */
	public ArrayList<GuestInfo> guests = new ArrayList<GuestInfo>();

	/** Name: paymenttypecode */
	public String paymentTypeCode;

	/** Name: arrivalearlytime; */
	public String arrivalEarlyTime;

	/** Name: arrivallatetime; */
	public String arrivalLateTime;

	/** Name: currencycode */
	public String currencyCode;

	/** Name: totalprice */
	public float totalPrice;

	/** Name: creditcard */
	public CardInfo creditCard = new CardInfo();

	/** Name: contactername */
	public String contactName;

	/** Name: contactermobile */
	public String contactMobile;

	/**
	 * Unlike the other request bodies, no clientInfo header is written. Keys follow the lowercase
	 * names in the field comments, not the Bundle keys.
	 */
	@Override
	final public String getContent() {
		StringBuilder sb = new StringBuilder();

		sb.append("{");

		sb.append("\"hotelid\":");
		CommonUtils.appendJsonString(sb, hotelId);

		sb.append(", \"roomtypeid\":");
		CommonUtils.appendJsonString(sb, roomTypeId);

		// ratePlanId, roomAmount and guestTypeCode go in as bare JSON numbers. The two dates are
		// already strings here and pass through appendJsonString with no date conversion.
		sb.append(", \"rateplanid\":").append(ratePlanId);

		sb.append(", \"checkindate\":");
		CommonUtils.appendJsonString(sb, checkInDate);

		sb.append(", \"checkoutdate\":");
		CommonUtils.appendJsonString(sb, checkOutDate);

		sb.append(", \"roomamount\":").append(roomAmount);

		sb.append(", \"guesttypecode\":").append(guestTypeCode);

		sb.append(", \"paymenttypecode\":");
		CommonUtils.appendJsonString(sb, paymentTypeCode);

		sb.append(", \"arrivalearlytime\":");
		CommonUtils.appendJsonString(sb, arrivalEarlyTime);
		
		sb.append(", \"arrivallatetime\":");
		CommonUtils.appendJsonString(sb, arrivalLateTime);

		sb.append(", \"currencycode\":");
		CommonUtils.appendJsonString(sb, currencyCode);

		// totalPrice is a float, so StringBuilder writes its Java text form, for example 120.5 or
		// 100.0.
		sb.append(", \"totalprice\":").append(totalPrice);
		
		sb.append(", \"contactername\":");
		CommonUtils.appendJsonString(sb, contactName);
		
		sb.append(", \"contactermobile\":");
		CommonUtils.appendJsonString(sb, contactMobile);

		// The card fields nest as one object. validYear, validMonth and idTypeCode are numbers,
		// and the rest are strings.
		sb.append(", \"creditcard\":");
		sb.append("{");
		sb.append("\"cardno\":");
		CommonUtils.appendJsonString(sb, creditCard.cardNo);
		sb.append(", \"veryfycode\":");
		CommonUtils.appendJsonString(sb, creditCard.veryfyCode);
		sb.append(", \"validyear\":").append(creditCard.validYear);
		sb.append(", \"validmonth\":").append(creditCard.validMonth);
		sb.append(", \"cardholdername\":");
		CommonUtils.appendJsonString(sb, creditCard.cardHolderName);
		sb.append(", \"idtypecode\":").append(creditCard.idTypeCode);
		sb.append(", \"idnumber\":");
		CommonUtils.appendJsonString(sb, creditCard.idNumber);
		sb.append("}");

		sb.append(", \"guest\":[");
		
		// A comma precedes every element after the first, so two guests give [{...},{...}] and an
		// empty list gives [].
		for (int i = 0; i < guests.size(); ++i) {
			if (i > 0) {
				sb.append(',');
			}
			GuestInfo guest = guests.get(i);
			sb.append("{");
			sb.append("\"name\":");
			CommonUtils.appendJsonString(sb, guest.name);
			sb.append(", \"mobile\":");
			CommonUtils.appendJsonString(sb, guest.mobile);
			sb.append(", \"nationality\":");
			CommonUtils.appendJsonString(sb, guest.nationality);
			sb.append("}");
		}
		sb.append("]");

		sb.append("}");

		return sb.toString();
	}

	/**
	 * Reads the keys that toBundle writes. Bundle getters return null for a missing string key and
	 * 0 for a missing int or float key, so absent entries become null or zero rather than failing.
	 */
	public final void fromBundle(Bundle bundle) {
		hotelId = bundle.getString("HotelId");
		roomTypeId = bundle.getString("RoomTypeId");
		ratePlanId = bundle.getInt("RatePlanID");
		checkInDate = bundle.getString("CheckInDate");
		checkOutDate = bundle.getString("CheckOutDate");
		roomAmount = bundle.getInt("RoomAmount");
		guestTypeCode = bundle.getInt("GuestTypeCode");
		paymentTypeCode = bundle.getString("PaymentTypeCode");
		arrivalEarlyTime = bundle.getString("ArrivalEarlyTime");
		arrivalLateTime = bundle.getString("ArrivalLateTime");
		currencyCode = bundle.getString("CurrencyCode");
		totalPrice = bundle.getFloat("TotalPrice");
		contactName = bundle.getString("ContactName");
		contactMobile = bundle.getString("ContactMobile");

		// A new CardInfo replaces the old one, so no card value from before the call survives.
		creditCard = new CardInfo();
		creditCard.cardNo = bundle.getString("CardNo");
		creditCard.veryfyCode = bundle.getString("VeryfyCode");
		creditCard.validYear = bundle.getInt("ValidYear");
		creditCard.validMonth = bundle.getInt("ValidMonth");
		creditCard.cardHolderName = bundle.getString("CardHolderName");
		creditCard.idTypeCode = bundle.getInt("IdTypeCode");
		creditCard.idNumber = bundle.getString("IdNumber");
		
		// A GuestsNumber of 0, or a missing key, adds no guests. Guests are appended to the
		// current list without clearing it, so calling fromBundle twice on one object doubles
		// them.
		final int GuestsNumber = bundle.getInt("GuestsNumber");
		if (guests == null)
			guests = new ArrayList<GuestInfo>();
		for (int i = 0; i < GuestsNumber; ++i) {
			GuestInfo guest = new GuestInfo();
			guest.name = bundle.getString("GuestName" + i);
			guest.mobile = bundle.getString("GuestMobile" + i);
			guest.nationality = bundle.getString("GuestNationality" + i);
			guests.add(guest);
		}
	}

	/**
	 * Writes every field under the keys fromBundle reads, so toBundle on one object followed by
	 * fromBundle on a new object restores the same values. creditCard and guests must be non-null
	 * here.
	 */
	public final void toBundle(Bundle bundle) {
		bundle.putString("HotelId", hotelId);
		bundle.putString("RoomTypeId", roomTypeId);
		bundle.putInt("RatePlanID", ratePlanId);
		bundle.putString("CheckInDate", checkInDate);
		bundle.putString("CheckOutDate", checkOutDate);
		bundle.putInt("RoomAmount", roomAmount);
		bundle.putInt("GuestTypeCode", guestTypeCode);
		bundle.putString("PaymentTypeCode", paymentTypeCode);
		bundle.putString("ArrivalEarlyTime", arrivalEarlyTime);
		bundle.putString("ArrivalLateTime", arrivalLateTime);
		bundle.putString("CurrencyCode", currencyCode);
		bundle.putFloat("TotalPrice", totalPrice);
		bundle.putString("ContactName", contactName);
		bundle.putString("ContactMobile", contactMobile);
		
		bundle.putString("CardNo", creditCard.cardNo);
		bundle.putString("VeryfyCode", creditCard.veryfyCode);
		bundle.putInt("ValidYear", creditCard.validYear);
		bundle.putInt("ValidMonth", creditCard.validMonth);
		bundle.putString("CardHolderName", creditCard.cardHolderName);
		bundle.putInt("IdTypeCode", creditCard.idTypeCode);
		bundle.putString("IdNumber", creditCard.idNumber);

		// Guests are flattened into numbered keys. With two guests this writes GuestsNumber 2,
		// then GuestName0, GuestMobile0 and GuestNationality0, then GuestName1 and so on.
		bundle.putInt("GuestsNumber", guests.size());
		for (int i = 0; i < guests.size(); ++i) {
			GuestInfo guest = guests.get(i);
			bundle.putString("GuestName" + i, guest.name);
			bundle.putString("GuestMobile" + i, guest.mobile);
			bundle.putString("GuestNationality" + i, guest.nationality);
		}
	}
}
