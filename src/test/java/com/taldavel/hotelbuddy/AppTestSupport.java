package com.taldavel.hotelbuddy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taldavel.hotelbuddy.utils.LocalSettingsColumns;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * What the host does for each test as for a new install and process: the app's process-wide
 * singletons start empty and the manifest's permissions are granted.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static Application newProcess() throws Exception {
        Object[][] singletons = { { LocalConfig.class, "instance" },
                { com.taldavel.hotelbuddy.utils.ImageCache.class, "instance" },
                { com.taldavel.hotelbuddy.netutils.ClientInfo.class, "instance" },
                { com.taldavel.hotelbuddy.utils.CommonUtils.class, "connectivityManager" } };
        for (Object[] singleton : singletons) {
            Field f = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        return app;
    }

    /** Starts the hotel server replacement (stubs/server) and points the hotel_url setting at it. */
    public static void startServer() {
        hotelstub.HotelStub.start();
        setSetting("hotel_url", hotelstub.HotelStub.hotelUrl());
    }

    public static void setSetting(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("value", value);
        RuntimeEnvironment.getApplication().getContentResolver().update(LocalSettingsColumns.CONTENT_URI, cv,
                "key = ?", new String[] { key });
    }
}
