/*
 * Click handler holding one LocationSelectActivity and finishing it on every click, whatever view
 * was pressed.
 */
package com.taldavel.hotelbuddy;

import android.view.View;

/**
 * Closes the screen without calling returnArea.
 */
final class BackClickListener implements View.OnClickListener {

	final LocationSelectActivity activity;

	BackClickListener(LocationSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
