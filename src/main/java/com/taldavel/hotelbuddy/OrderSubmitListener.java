package com.taldavel.hotelbuddy;

import android.view.View;

/**
 * Hands a click on its view to the activity's static submitOrder.
 */
final class OrderSubmitListener implements View.OnClickListener {

    final HotelOrderActivity activity;
    OrderSubmitListener(HotelOrderActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        HotelOrderActivity.submitOrder(activity);
    }
}
