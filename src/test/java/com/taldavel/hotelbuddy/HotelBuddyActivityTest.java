/*
 * Robolectric tests of the splash screen HotelBuddyActivity, each run after
 * AppTestSupport.newProcess, that move the main looper clock forward by set amounts. They check
 * that the splash shows the tip and hot-line settings and opens HotelQueryActivity exactly once,
 * from either its 3 s timer or a touch, whichever comes first. They also check that it opens
 * nothing once destroyed, and that the hot line dials without dashes.
 */
package com.taldavel.hotelbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HotelBuddyActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Singletons are cleared and permissions granted here, so no LocalConfig or cached
        // connection state carries over from an earlier test.
        app = AppTestSupport.newProcess();
    }

    private static String text(HotelBuddyActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void splashShowsSettingsThenOpensQueryOnce() {
        // The settings are written before the splash is built because the test reads the views
        // right after setup.
        AppTestSupport.setSetting("tip_info", "Welcome back");
        AppTestSupport.setSetting("hot_line", "800-123-4567");
        HotelBuddyActivity splash = Robolectric.buildActivity(HotelBuddyActivity.class).setup().get();
        assertEquals("Welcome back", text(splash, R.id.tv_service_info));
        assertEquals("800-123-4567", text(splash, R.id.tv_hot_tele_no));

        ShadowActivity shadow = shadowOf(splash);
        // Idling 2900 ms and then 200 ms more brackets the 3 s timer: nothing is started at 2.9 s,
        // and the query screen is started by 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(HotelQueryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Opening the query screen also records initialized in the app_cfg preferences.
        assertTrue(app.getSharedPreferences("app_cfg", Context.MODE_PRIVATE).getBoolean("initialized", false));

        long now = SystemClock.uptimeMillis();
        // A touch after the timer has already fired must start no second query screen.
        splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void touchOpensQueryAndEmptyHotLineFallsBackToBundledNumber() {
        HotelBuddyActivity splash = Robolectric.buildActivity(HotelBuddyActivity.class).setup().get();
        assertEquals("400-000-0000", text(splash, R.id.tv_hot_tele_no));
        // With no hot_line value, the bundled number is shown and also saved into the setting.
        assertEquals("400-000-0000", LocalConfig.getInstance().getSetting("hot_line"));

        long now = SystemClock.uptimeMillis();
        splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(HotelQueryActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // After a touch has opened the query screen, letting the 3 s pass starts nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void leavingTheSplashBeforeItsThreeSecondsOpensNothing() {
        // The splash is paused, stopped and destroyed before any time passes, so its pending timer
        // must not open the query screen.
        HotelBuddyActivity splash = Robolectric.buildActivity(HotelBuddyActivity.class).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void hotLineDialsWithoutDashes() {
        HotelBuddyActivity splash = Robolectric.buildActivity(HotelBuddyActivity.class).setup().get();
        splash.findViewById(R.id.tv_hot_tele_no).performClick();
        Intent dial = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent keeps the digits of the shown number and drops its dashes.
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
