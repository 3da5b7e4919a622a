/*
 * Supplies views to a view switcher by inflating the detail slider layout with the context's
 * layout inflater service.
 */
package com.taldavel.hotelbuddy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

final class SliderViewFactory implements ViewSwitcher.ViewFactory {
	LayoutInflater inflater;

	public SliderViewFactory(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View makeView() {
		return inflater.inflate(R.layout.hotel_detail_slider_layout, null);
	}
}
