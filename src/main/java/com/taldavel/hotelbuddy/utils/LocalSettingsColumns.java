package com.taldavel.hotelbuddy.utils;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The column of local settings in the database.
 *
 */
public final class LocalSettingsColumns implements BaseColumns {
    /** Uri of this table. */
    public static final Uri CONTENT_URI = Uri.parse("content://" + ConstantsHolder.AUTHORITY + "/local_settings");

    /** The already defined columns. */
    public static final String PROJECTION[] = { "key", "value" };
}
