package com.taldavel.hotelbuddy;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Helper view holder class <p> 点评列表的view载体类
 *
 */
final class RatingViewHolder {
    /**
     * Kept as the row view's tag, so reused rows skip the findViewById lookups.
     */
    ImageView statusImage;
    TextView raterText;
    TextView timeText;
    TextView contentText;
}
