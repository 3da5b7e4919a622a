/*
 * Opens the app's SQLite database, seeding it on first run from a bundled raw resource and
 * upgrading older versions. The constructor probes the file with a read-only open. If that fails,
 * it lets SQLiteOpenHelper create an empty file, closes it, and overwrites it with the resource
 * bytes. onCreate and onUpgrade store the handle in the package-visible database field that
 * DbUpdateTask uses.
 */
package com.taldavel.hotelbuddy.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.taldavel.hotelbuddy.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper of database.
 *
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    /** Database instance. */
    SQLiteDatabase database;

    /** Context. */
    Context context;

    public DatabaseHelper(Context ctx) {
        super(ctx, ConstantsHolder.DATABASE_NAME, null, ConstantsHolder.DATABASE_VERSION);
        context = ctx;

        if (!databaseExists()) {
            // This creates the databases folder and an empty file, so the copy below has a target
            // path to write to.
            getReadableDatabase();
            // The copy replaces the file under this connection, so it is closed first.
            close();

            try {
                Log.w("HotelBuddyProvider", "create database!");
                createDatabase();
                Log.w("HotelBuddyProvider", "Finish to create database!");
            } catch (IOException e) {
                Log.e("HotelBuddyProvider", "createDataBase error." + e);
            }
        } else {
            // The return value is discarded, so an existing database leads to no further work
            // here.
            CommonUtils.isSdCardMounted();
        }
    }

    /**
     * Copies the raw resource byte for byte over the database file that the helper
     * opens (DATABASE_PATH plus DATABASE_NAME on a device).
     */
    private void createDatabase() throws IOException {
        InputStream is = context.getResources().openRawResource(R.raw.hotel_buddy);
        OutputStream os = new FileOutputStream(context.getDatabasePath(ConstantsHolder.DATABASE_NAME));
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
        os.flush();
        os.close();
        is.close();
    }

    /**
     * Any failure to open, including a missing file, counts as absent, so a file that cannot be
     * opened is also overwritten by the resource copy.
     */
    private boolean databaseExists() {
        boolean databaseExists = true;
        try {
            SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(context.getDatabasePath(
                    ConstantsHolder.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
            if (checkDB != null) {
                checkDB.close();
                databaseExists = true;
            } else {
                databaseExists = false;
            }
        } catch (Exception e) {
            Log.e("HotelBuddyProvider", "check DataBase error." + e);
            return false;
        }

        return databaseExists;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Log.w("HotelBuddyProvider", "onCreate");
        database = db;
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("HotelBuddyProvider", "onUpgrade");
        database = db;
        // Only an upgrade from exactly version 1 does anything. From any other old version the
        // schema stays as it is, though the version still moves to 2.
        if (ConstantsHolder.DATABASE_FOR_LOCAL_CITY==oldVersion) {
            db.execSQL("CREATE TABLE city_local(_id INTEGER PRIMARY KEY, city_name TEXT, type_id TEXT, type_name TEXT, station TEXT );");
            // The new table is filled on a separate thread, which reads the database field
            // assigned just above.
            new Thread(new DbUpdateTask(this)).start();
        }
    }

}
