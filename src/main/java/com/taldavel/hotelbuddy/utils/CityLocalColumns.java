package com.taldavel.hotelbuddy.utils;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The column of local cities in the database.
 *
 */
public final class CityLocalColumns implements BaseColumns {
    /** Uri of this table. */
    public static final Uri CONTENT_URI = Uri.parse("content://" + ConstantsHolder.AUTHORITY + "/city_local");
}
