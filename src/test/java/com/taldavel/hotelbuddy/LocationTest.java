/*
 * Tests how LocalConfig finds the device's position and city using Robolectric's shadow location
 * and telephony managers. The sources are last-known fixes, fixes delivered to its update
 * listeners, and a lookup of the serving cell. setUp starts a new process and the test server,
 * then keeps both shadows so each test can seed fixes, provider state and cell data before the app
 * asks for them. Some tests go through the splash and the query screen. Others call
 * LocalConfig.init, requestLocation or CellLocationThread.run directly, so each lookup has
 * finished before the next assertion. Fix age is measured against a ten-minute window, so fixes
 * are built with an explicit age.
 */
package com.taldavel.hotelbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * Milliseconds in one minute, used to age fixes. For example, 11 * MINUTE falls outside the
     * ten-minute window the tests check, while 2 * MINUTE and 5 * MINUTE fall inside it.
     */
    private static final long MINUTE = 60000L;
    private Application app;
    private ShadowLocationManager locations;
    private ShadowTelephonyManager phone;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.newProcess();
        AppTestSupport.startServer();
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * Only the wall-clock time carries the age; the elapsed-realtime stamp is always the current
     * one. The stale cases in these tests therefore depend on getTime, and an age of 0 gives a fix
     * stamped at this moment.
     */
    private static Location fix(String provider, double lat, double lon, long age) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis() - age);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /**
     * Makes the shadow telephony manager report a GSM serving cell with the given operator string,
     * LAC and CID. These are the inputs the cell lookup tests vary.
     */
    private void servingCell(String operator, int lac, int cid) {
        phone.setNetworkOperator(operator);
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(lac, cid);
        phone.setCellLocation(cell);
    }

    /** Starts the app at its splash, lets its cell lookup finish and returns the query screen on its city tab. */
    private static HotelQueryActivity startOnCityTab() throws Exception {
        HotelQueryActivity query = AppTestSupport.launch();
        query.findViewById(R.id.btn_query_normal).performClick();
        return query;
    }

    /**
     * Sends only an ACTION_DOWN back event straight to onKeyDown, skipping normal key dispatch.
     * The listener test shows one update listener still registered after the first press and none
     * after the second.
     */
    private static void pressBack(HotelQueryActivity query) {
        query.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void aRecentFixAtStartShowsTheNearestCityOnTheCityTab() throws Exception {
        // A GPS fix two minutes old is inside the window. The city therefore resolves at start,
        // and no update listeners are registered.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 39.12, 117.19, 2 * MINUTE));
        HotelQueryActivity query = startOnCityTab();
        assertEquals("Tianjin", query.addressInput.getText().toString());
        assertTrue(locations.getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aLaterFixThroughTheListenersFillsTheCityTabAndLeavingStopsTheUpdates() throws Exception {
        HotelQueryActivity query = startOnCityTab();
        LocalConfig config = LocalConfig.getInstance();
        assertEquals("", query.addressInput.getText().toString());
        // With no last-known fix, starting up registers two update listeners, one of which is
        // config.gpsListener.
        assertEquals(2, locations.getRequestLocationUpdateListeners().size());

        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 31.25, 121.45, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the GPS listener is checked here. Once it has delivered a fix, it is no longer
        // registered.
        assertFalse(locations.getRequestLocationUpdateListeners().contains(config.gpsListener));
        // Switching to the nearby tab and back re-shows the city tab, which then holds the city
        // resolved from the listener fix.
        query.findViewById(R.id.btn_query_nearby).performClick();
        query.findViewById(R.id.btn_query_normal).performClick();
        assertEquals("Shanghai", query.addressInput.getText().toString());
        // the area picker lists that city's districts
        query.findViewById(R.id.btn_advance).performClick();
        LocationSelectActivity areas = Robolectric.buildActivity(LocationSelectActivity.class,
                shadowOf(query).getNextStartedActivityForResult().intent).setup().get();
        ((ListView) areas.findViewById(R.id.listview1)).performItemClick(null, 1, 1);
        ListAdapter districts = ((ListView) areas.findViewById(R.id.listview2)).getAdapter();
        assertEquals("2 Pudong", districts.getCount() + " " + districts.getItem(0));

        pressBack(query);
        assertEquals(1, locations.getRequestLocationUpdateListeners().size());
        pressBack(query);
        assertTrue(locations.getRequestLocationUpdateListeners().isEmpty());
        // a later request with no fresh fix registers the listeners again
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 31.25, 121.45, 11 * MINUTE));
        // requestLocation returns false when the last-known fix is older than ten minutes. In that
        // case it registers both listeners again.
        assertFalse(config.requestLocation(app));
        assertEquals(2, locations.getRequestLocationUpdateListeners().size());
    }

    @Test
    public void onlyFixesOfTheLastTenMinutesCountAndTheNearestCityWins() throws Exception {
        LocalConfig config = LocalConfig.getInstance();
        config.init(app);
        // An 11-minute-old GPS fix is outside the window. requestLocation returns false,
        // isLocationFresh(false) is false, and no city name is set.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 39.9, 116.4, 11 * MINUTE));
        assertFalse(config.requestLocation(app));
        assertFalse(config.isLocationFresh(false));
        assertNull(config.getCityName());

        // a stale fix reaching the listener is ignored; a fresh one picks Shenzhen over nearby Guangzhou
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 39.9, 116.4, 11 * MINUTE));
        // Idling for one second lets any delayed main-looper work run, yet the stale fix still
        // sets no city.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(config.getCityName());
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 22.6, 114.0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shenzhen", config.getCityName());
        assertTrue(config.isLocationFresh(true));
        // The query longitude is taken from the fresh listener fix.
        assertEquals(114.0, config.getQueryLongitude(), 1e-9);

        // switching the network provider on uses its recent fix at once
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
                fix(LocationManager.NETWORK_PROVIDER, 24.48, 118.09, 5 * MINUTE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Xiamen", config.getCityName());
        // Once the network fix has resolved a city, no update listeners remain.
        assertTrue(locations.getRequestLocationUpdateListeners().isEmpty());

        // at start the network fix serves when GPS has none
        AppTestSupport.newProcess();
        config = LocalConfig.getInstance();
        config.init(app);
        // With GPS disabled, the shadow still reports the network fix seeded above.
        // requestLocation therefore resolves Xiamen at once and returns true.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertTrue(config.requestLocation(app));
        assertEquals("Xiamen", config.getCityName());
    }

    @Test
    public void theServingCellLocatesTheDeviceAtStart() throws Exception {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        servingCell("46000", 4301, 20981);
        HotelQueryActivity query = startOnCityTab();
        LocalConfig config = LocalConfig.getInstance();
        // Status 0 marks a successful cell lookup. The expected latitude and longitude are the
        // position that lookup gives for this cell.
        assertEquals(0, config.getLocationStatus());
        assertEquals(39.9149, config.getLatitude(), 1e-9);
        assertEquals(116.4110, config.getLongitude(), 1e-9);
        assertEquals("Beijing", query.addressInput.getText().toString());
    }

    @Test
    public void aCdmaCellIsLookedUpAndAKnownCityIsKept() throws Exception {
        LocalConfig config = LocalConfig.getInstance();
        config.init(app);
        phone.setNetworkOperator("46000");
        CdmaCellLocation cdma = new CdmaCellLocation();
        // Per CdmaCellLocation.setCellLocationData, the arguments are base station id 12345,
        // latitude 0, longitude 0, system id 1 and network id 6201.
        cdma.setCellLocationData(12345, 0, 0, 1, 6201);
        phone.setCellLocation(cdma);
        new CellLocationThread(config).run();
        assertEquals(0, config.getLocationStatus());
        assertEquals("Shanghai", config.getCityName());

        // a city already known stays; the position still follows the cell
        servingCell("46001", 4302, 31002);
        new CellLocationThread(config).run();
        assertEquals(0, config.getLocationStatus());
        // The second lookup moves the position to longitude 116.46 but keeps the city from the
        // first.
        assertEquals(116.46, config.getLongitude(), 1e-9);
        assertEquals("Shanghai", config.getCityName());

        // a three-digit network code; a reply without an address names the nearest city
        config.cityName = null;
        servingCell("310260", 7001, 7002);
        new CellLocationThread(config).run();
        assertEquals(0, config.getLocationStatus());
        assertEquals("Tianjin", config.getCityName());

        // a success older than ten minutes reads as a stale fix
        config.lastFixTime -= 11 * MINUTE;
        // Only lastFixTime changed, so status 100 is derived from the age of the last success when
        // it is read, not stored by the lookup.
        assertEquals(100, config.getLocationStatus());
    }

    @Test
    public void aFailedCellLookupReportsItsCode() throws Exception {
        LocalConfig config = LocalConfig.getInstance();
        config.init(app);
        // An empty operator string makes the lookup fail with status 1 before any cell is read.
        phone.setNetworkOperator("");
        new CellLocationThread(config).run();
        assertEquals(1, config.getLocationStatus());

        phone.setNetworkOperator("460");
        new CellLocationThread(config).run();
        // A three-character operator string fails with status 6.
        assertEquals(6, config.getLocationStatus());

        // a tower the service does not know gives status 7 and no position
        servingCell("46000", 1, 1);
        new CellLocationThread(config).run();
        assertEquals(7, config.getLocationStatus());
        assertEquals(0, config.getLatitude(), 0);
        assertNull(config.getCityName());
    }
}
