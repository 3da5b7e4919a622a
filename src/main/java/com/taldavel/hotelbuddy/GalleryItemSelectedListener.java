/*
 * Shows the selected gallery entry in the detail page's image switcher by wrapping the activity's
 * bitmap at the same position in a drawable.
 */
package com.taldavel.hotelbuddy;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

/**
 * Gallery item selection listener on the top of hotel detail page.
 *
 */
final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final HotelDetailsActivity activity;
	
	GalleryItemSelectedListener(HotelDetailsActivity act) {
		activity = act;
	}
	
	@Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    	// position indexes galleryBitmaps directly, so the array needs an entry for every gallery
    	// position.
    	activity.imageSwitcher.setImageDrawable(
    			new BitmapDrawable(activity.galleryBitmaps[position]));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

}
