/*
 * Holds the widgets for one room-type row: the name, price, availability and vouch text views,
 * plus a checked icon.
 */
package com.taldavel.hotelbuddy;

import android.widget.ImageView;
import android.widget.TextView;

final class OrderRoomTypeViewHolder {

    TextView nameView;
    ImageView checkedIcon;
    TextView priceView;
    TextView availableView;
    TextView vouchView;

    private OrderRoomTypeViewHolder()
    {
    }

    OrderRoomTypeViewHolder(byte b)
    {
        this();
    }

}
