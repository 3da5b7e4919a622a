/*
 * Callbacks for the update dialog's accept and refuse buttons.
 */
package com.taldavel.hotelbuddy.dialog;

public interface UpdateDialogListener {
	
	public void onAccept();
	
	public void onRefuse();
}
