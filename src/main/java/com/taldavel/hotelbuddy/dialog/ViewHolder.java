/*
 * Caches one hotel row's child views so that HotelListAdapter looks them up once per inflated row
 * and reuses them through the view's tag.
 */
package com.taldavel.hotelbuddy.dialog;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

final class ViewHolder {
	public ImageView image;
	public TextView name;				
	public RatingBar rating;
	public TextView distance;
	public TextView priceUnit;
	public TextView price;
	public TextView address;
	public LinearLayout confirmButton;
}
