package com.taldavel.hotelbuddy;

import android.view.View;

/**
 * Dials the hot line on every click.
 */
final class ReloadClickListener2 implements View.OnClickListener {

	final LocationSelectActivity activity;

	ReloadClickListener2(LocationSelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.dialHotLine();
	}
}
