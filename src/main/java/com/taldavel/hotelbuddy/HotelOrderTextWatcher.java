package com.taldavel.hotelbuddy;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rechecks room availability every time the watched text finishes changing.
 */
final class HotelOrderTextWatcher implements TextWatcher
{
    final HotelOrderActivity activity;

    HotelOrderTextWatcher(HotelOrderActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable)
    {
        activity.checkRoomAvailable();
    }

    /**
     * The before and during callbacks are left empty, so availability is only checked once an edit
     * is complete.
     */
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
