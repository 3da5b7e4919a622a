/*
 * Click handler for the popup's search-around button. It sends the POI's latitude and longitude in
 * micro-degrees as arg1 and arg2 under the overlay's messageWhat, then closes the popup.
 */
package com.taldavel.hotelbuddy.baidumap;

import android.os.Message;
import android.view.View;

import com.baidu.mapapi.MKPoiInfo;

final class SearchAroundClickListener implements View.OnClickListener {

	private final MKPoiInfo poi;

	final PoiTipOverlay overlay;

	SearchAroundClickListener(PoiTipOverlay overlay, MKPoiInfo poi) {
		this.overlay = overlay;
		this.poi = poi;
	}

	@Override
	public final void onClick(View v) {
		Message msg = overlay.handler.obtainMessage(overlay.messageWhat, poi.pt
				.getLatitudeE6(), poi.pt.getLongitudeE6());
		overlay.handler.sendMessage(msg);
		overlay.tipWindow.dismiss();
	}

}
