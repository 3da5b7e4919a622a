package com.taldavel.hotelbuddy;

import android.widget.ImageView;
import android.widget.TextView;

final class RoomTypeViewHolder2 {

    TextView nameView;
    ImageView checkedIcon;
    TextView priceView;
    TextView availableView;
    TextView vouchView;

    private RoomTypeViewHolder2()
    {
    }

    RoomTypeViewHolder2(byte b)
    {
        this();
    }

}
