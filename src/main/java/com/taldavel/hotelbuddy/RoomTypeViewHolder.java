/*
 * Caches the book button and four text views of one room type row, kept in the row's tag.
 */
package com.taldavel.hotelbuddy;

import android.widget.Button;
import android.widget.TextView;

final class RoomTypeViewHolder {
    public Button bookButton;
    public TextView descView;
    public TextView nameView;
    public TextView priceView;
    public TextView saleView;

    private RoomTypeViewHolder() {
    }

    RoomTypeViewHolder(byte b) {
        this();
    }
}
