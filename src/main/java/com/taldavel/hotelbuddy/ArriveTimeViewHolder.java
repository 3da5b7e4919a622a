/*
 * Holds the two time labels and the check icon of one arrival-time row, so lookups happen only
 * when a row is inflated.
 */
package com.taldavel.hotelbuddy;

import android.widget.ImageView;
import android.widget.TextView;

final class ArriveTimeViewHolder {

    public TextView earlyView;
    public TextView laterView;
    public ImageView checkedIcon;

    private ArriveTimeViewHolder()
    {
    }

    /**
     * Package-visible constructor; the byte argument is ignored and only delegates to the private
     * constructor.
     */
    ArriveTimeViewHolder(byte b)
    {
        this();
    }

}
