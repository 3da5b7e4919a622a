package com.taldavel.hotelbuddy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.taldavel.hotelbuddy.utils.LocalSettingsColumns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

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

    /** Waits up to 10 s for the app's worker threads and what they post to the main looper. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static HotelQueryActivity launch() throws Exception {
        return launch(splash -> { });
    }

    /**
     * Starts the app as the host does (the MAIN/LAUNCHER activity, the splash, handed to atSplash), lets
     * its cell lookup finish and its 3 s pass, and returns the query screen it opens.
     */
    public static HotelQueryActivity launch(Consumer<Activity> atSplash) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
        atSplash.accept(splash);
        waitFor(() -> LocalConfig.getInstance().locationStatus != -1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return Robolectric.buildActivity(HotelQueryActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
    }

    public static void setSetting(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("value", value);
        RuntimeEnvironment.getApplication().getContentResolver().update(LocalSettingsColumns.CONTENT_URI, cv,
                "key = ?", new String[] { key });
    }
}
