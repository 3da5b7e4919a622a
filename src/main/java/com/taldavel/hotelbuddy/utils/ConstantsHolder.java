package com.taldavel.hotelbuddy.utils;

/**
 * Constants need be used among the project. 
 *
 */
public final class ConstantsHolder {

    public static final String AUTHORITY = "com.taldavel.hotelbuddy";

    /**
     * DatabaseHelper copies the bundled file to this directory, so the path has to match the
     * application package.
     */
    public static final String DATABASE_PATH = "/data/data/com.taldavel.hotelbuddy/databases/";

    public static final String DATABASE_NAME = "hotel_buddy.db";

    /**
     * Raising this number triggers onUpgrade. Only an upgrade from version 1 adds city_local.
     */
    public static final int DATABASE_VERSION = 2;

    /** Database version before the local city table was added. */
    public static final int DATABASE_FOR_LOCAL_CITY = 1;

}
