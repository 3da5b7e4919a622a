/*
 * Opens the phone dialer for the hotline, read from the hot_line setting or, when that is empty,
 * from a string resource. Dashes are stripped first, so 12-34 dials 1234. ACTION_DIAL only fills
 * in the number and does not place the call.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.taldavel.hotelbuddy.R;

final class CallHotlineClickListener implements View.OnClickListener {

	final LocalListActivity activity;

	CallHotlineClickListener(LocalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String tel = activity.settings.getSetting("hot_line");
		if (TextUtils.isEmpty(tel)) {
			tel = activity.getString(R.string.hot_tele_no);
		}
		tel = tel.replace("-", "");
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		activity.startActivity(intent);
	}

}
