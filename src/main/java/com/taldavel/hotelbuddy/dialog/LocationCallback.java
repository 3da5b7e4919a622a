/*
 * Receives the dialog's single result: a chosen name, an empty string or null.
 */
package com.taldavel.hotelbuddy.dialog;

public abstract interface LocationCallback {
	public abstract void onLocationSelected(String name);
}
