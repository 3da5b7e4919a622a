/*
 * Caches a choice row's divider, title and check icon views; it is stored as the row view's tag.
 */
package com.taldavel.hotelbuddy.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SingleChoiceViewHolder {
	public View splitterView;
	public TextView titleView;
	public ImageView checkedIcon;
}
