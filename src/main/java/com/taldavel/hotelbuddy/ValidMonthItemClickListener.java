/*
 * Handles a pick in the card's valid-month dialog. The picked position becomes
 * activity.monthIndex, monthLabels at that position fills validMonthView, and the dialog closes,
 * so monthLabels must cover every offered position.
 */
package com.taldavel.hotelbuddy;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class ValidMonthItemClickListener implements AdapterView.OnItemClickListener {

    private final Dialog dialog;
	final CreditCardInformatioActivity activity;
	ValidMonthItemClickListener(CreditCardInformatioActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		activity.monthIndex = i;
		activity.validMonthView.setText(activity.monthLabels[i]);
		dialog.dismiss();
	}
}
