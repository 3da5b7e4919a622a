/*
 * Adapts a list of hotel items to list rows, pairing each position with a bitmap at the same index
 * of a parallel image list. Rows are recycled through a ViewHolder kept in the view's tag. Each
 * bind fills name, stars, optional distance, price and address and attaches an order listener,
 * which reads the check-in and check-out values set through setDates when clicked.
 */
package com.taldavel.hotelbuddy.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taldavel.hotelbuddy.R;
import com.taldavel.hotelbuddy.netutils.HotelItem;
import com.taldavel.hotelbuddy.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public final class HotelListAdapter extends BaseAdapter {
	
	/**
	 * Raw list of HotelItem objects; null reads as an empty list.
	 */
	private ArrayList hotels;
	
	/**
	 * May be shorter than hotels: positions past its end show the waiting image, and null entries
	 * show the placeholder.
	 */
	private List images;
	private Bitmap placeholder;
	private LayoutInflater inflater;
	Context context;
	
	// whether the distance info is shown in the hotel list; off by default
	private boolean showDistance;
	long checkinDate;
	long checkoutDate;
	
	public HotelListAdapter (Context context, 
			ArrayList hotels, List images, Bitmap placeholder) {
		this.context = context;
		this.hotels = hotels;
		this.images = images;
		this.placeholder = placeholder;
		this.inflater = LayoutInflater.from(context);
		this.showDistance = false;
	}
	
	public final void enableDistance() {
		this.showDistance = true;
	}
	
	public final void setDates(long checkinDate, long checkoutDate) {
		this.checkinDate = checkinDate;
		this.checkoutDate = checkoutDate;
	}
	
	/**
	 * Only replaces the reference; notifyDataSetChanged is needed for the list to redraw.
	 */
	public final void setHotels(ArrayList hotels) {
		this.hotels = hotels;
	}
	
	@Override
	public final int getCount() {
		return hotels == null ? 0 : hotels.size();
	}

	@Override
	public final Object getItem(int position) {
		return hotels == null ? null : hotels.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return hotels == null ? 0 : position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hotel_item_layout, parent, false);
			// Creates a ViewHolder and store references to the child views
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.hotel_img);
			holder.name = (TextView) convertView.findViewById(R.id.hotel_name);
			holder.name.getPaint().setFakeBoldText(true);
			holder.rating = (RatingBar) convertView.findViewById(R.id.hotel_star);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.priceUnit = (TextView) convertView.findViewById(R.id.hotel_price_unit);
			holder.price = (TextView) convertView.findViewById(R.id.hotel_price);
			holder.address = (TextView) convertView.findViewById(R.id.hotel_addr);
			holder.confirmButton = (LinearLayout) convertView.findViewById(R.id.btn_confirm);
			
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the child views
			holder = (ViewHolder) convertView.getTag();
		}

		HotelItem hotel = (HotelItem) getItem(position);
		// A null hotel makes the method return null instead of a row view.
		if (hotel == null) {
			convertView = null;
			return convertView;
		}

		// Bind the data efficiently with the holder 
		if (position < images.size()) {
			if (images.get(position) == null) {
				holder.image.setImageBitmap(placeholder);
			} else {
				holder.image.setImageBitmap((Bitmap) images.get(position));	
			}
		} else {
			holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.wait_image));
		}

		holder.name.setText(hotel.hotelName);
		holder.rating.setRating(hotel.starCode);	
		
		if (this.showDistance) {
			holder.distance.setVisibility(View.VISIBLE);
			// distance is divided by 1000.0 before formatting, so 2500 becomes 2.5 in the
			// distance_unit string.
			holder.distance.setText(context.getResources().getString(R.string.distance_unit, hotel.distance / 1000.0));
		} else {
			// INVISIBLE keeps the view's space, so the row layout is the same whether or not
			// distances are shown.
			holder.distance.setVisibility(View.INVISIBLE);
		}

		String currency = hotel.currency;
		// Only the code RMB, in any letter case, is swapped for the localized currency string;
		// other codes show as given.
		if (currency.equalsIgnoreCase("RMB")) {
			currency = context.getString(R.string.currency_rmb);
		}
		
		holder.priceUnit.setText(currency);
		// The price is rounded to a whole number first, so 299.6 becomes 300, then formatted by
		// floatToString.
		holder.price.setText(CommonUtils.floatToString((float) Math.round(hotel.lowestPrice)));
		holder.address.setText(hotel.address);
		
		// A new listener on each bind keeps a recycled row's button tied to the hotel it now
		// shows.
		holder.confirmButton.setOnClickListener(new HotelOrderClickListener(this, hotel));
		return convertView;
	}

}
