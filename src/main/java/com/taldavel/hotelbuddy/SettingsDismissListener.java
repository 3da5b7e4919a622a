/*
 * When a dialog reports it was dismissed, this listener calls dismiss on that same dialog again.
 */
package com.taldavel.hotelbuddy;

import android.content.DialogInterface;

final class SettingsDismissListener implements DialogInterface.OnDismissListener {
		
		final SettingsActivity activity;
		
		SettingsDismissListener(SettingsActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onDismiss(DialogInterface dialog) {
			dialog.dismiss();
		}

}
