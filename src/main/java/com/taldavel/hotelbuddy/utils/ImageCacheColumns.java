package com.taldavel.hotelbuddy.utils;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The column of image cache in the database.
 *
 */
public final class ImageCacheColumns implements BaseColumns {
    /** Uri of this table. */
    public static final Uri CONTENT_URI = Uri.parse("content://" + ConstantsHolder.AUTHORITY + "/image_cache");
}
