/*
 * Caches the seven text views of one order row in the row's tag, so binding does not have to
 * search the view tree each time.
 */
package com.taldavel.hotelbuddy;

import android.widget.TextView;

final class OrderItemViewHolder {
    TextView checkinView;
    TextView checkoutView;
    TextView hotelNameView;
    TextView priceView;
    TextView orderDateView;
    TextView roomTypeView;
    TextView statusView;

    private OrderItemViewHolder() {
    }

    OrderItemViewHolder(byte b) {
        this();
    }
}
