/*
 * Robolectric tests that drive the hotel map the way a user reaches it and check what it shows and
 * does. setUp gives each test a fresh process and a running local server. Each test opens the map
 * from the query screen's nearby tab, and supplies a GPS fix through the shadowed LocationManager,
 * either before the map opens (as the last known fix) or after (delivered to listeners). Server
 * replies arrive off the main thread, so tests poll with waitFor until the wait dialog closes.
 * Clicks post work to the main looper, so tests idle it before reading pins, popups, dialogs or
 * toasts.
 */
package com.taldavel.hotelbuddy.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.taldavel.hotelbuddy.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.taldavel.hotelbuddy.AppTestSupport;
import com.taldavel.hotelbuddy.HotelDetailsActivity;
import com.taldavel.hotelbuddy.HotelQueryActivity;
import com.taldavel.hotelbuddy.R;
import com.taldavel.hotelbuddy.netutils.HotelListRespond;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HotelMapActivityTest {
    // Near Tiananmen (WGS-84). A fix known before the map opens is sent as it is: hotels 101 747 m, 103 1971 m,
    // 102 2052 m, 113 2574 m, 104 4693 m. A fix that reaches the map's location manager is stored moved into the
    // map's datum (CoordinateConvert's shift) and sent so: 101 585 m, 102 967 m, 103 1731 m, 113 1876 m, 105 3727 m,
    // 104 3782 m, 107 4550 m.
    private static final double LAT = 39.9100, LON = 116.4050;

    /**
     * Runs before every test, so no activity, setting or server state leaks between tests.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        AppTestSupport.startServer();
        // Stores the current time, in the yyyy-MM-dd HH:mm:ss form, as the check_update_time
        // setting.
        AppTestSupport.setSetting("check_update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /** Hands a fresh GPS fix to Android's LocationManager: as the last known one, or as a new one to its listeners. */
    private static void fix(boolean lastKnown) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(LAT);
        l.setLongitude(LON);
        // The fix is stamped with the current wall-clock time.
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A last known fix is only read when asked for, so it must be set before the map opens;
        // simulateLocation reaches only listeners already registered, so openMapThenLocate calls
        // it after the map is up.
        if (lastKnown) {
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        } else {
            shadowOf(lm).simulateLocation(l);
        }
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void loaded(HotelMapActivity map) throws InterruptedException {
        // The hotel list comes back on another thread, so this polls rather than idling once.
        waitFor(() -> !map.waitDialog.isShowing());
    }

    /** Splash, query screen, its nearby tab and submit: the map as the app opens it. */
    private static HotelMapActivity openMap() throws Exception {
        HotelQueryActivity query = AppTestSupport.launch();
        idle();
        query.findViewById(R.id.btn_query_nearby).performClick();
        query.findViewById(R.id.btn_submit).performClick();
        // Builds the map from the intent that the submit click started, and setup() takes it
        // through create, start and resume.
        return Robolectric.buildActivity(HotelMapActivity.class, shadowOf(query).getNextStartedActivity()).setup().get();
    }

    /** The map opened before any fix; the fix then arrives through the map's location manager. */
    private static HotelMapActivity openMapThenLocate() throws Exception {
        HotelMapActivity map = openMap();
        // With no fix yet, the map shows the location dialog while it waits for one.
        assertTrue(map.locationDialog.isShowing());
        fix(false);
        idle();
        assertFalse(map.locationDialog.isShowing());
        loaded(map);
        return map;
    }

    private static <T> T overlay(HotelMapActivity map, Class<T> type) {
        // Returns the first overlay of the given type, or null if the map has none.
        return map.mapView.getOverlays().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    /** The hotel pins' names, in the overlay's order, read from each pin's popup. */
    private static List<String> pins(HotelMapActivity map) {
        List<String> names = new ArrayList<>();
        HotelOverlay hotels = overlay(map, HotelOverlay.class);
        // A null overlay yields an empty list; each popup is dismissed so that the next tap opens
        // a fresh one.
        for (int i = 0; hotels != null && i < hotels.size(); i++) {
            hotels.onTap(i);
            names.add(text(hotels.popupWindow.getContentView(), R.id.tv_map_view_hotel_name));
            hotels.popupWindow.dismiss();
        }
        return names;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Presses the map just above the point (on its pin) and lets go after holdMs. */
    private static void touch(HotelMapActivity map, GeoPoint at, long holdMs) throws InterruptedException {
        // Converts the geo point to screen pixels with the map's current projection.
        Point p = map.mapView.getProjection().toPixels(at, null);
        long down = SystemClock.uptimeMillis();
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
        // The hold is slept in real time between down and up; a holdMs of 0 gives a plain tap.
        Thread.sleep(holdMs);
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
        idle();
    }

    /** Opens the range dialog from the range label and picks the range at index (500, 1000, 2000, 5000 m). */
    private static void pickRange(Activity a, int index) {
        a.findViewById(R.id.tv_search_range_label).performClick();
        // The range list lives in the most recently shown dialog, and performItemClick selects row
        // index.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.my_list_view);
        list.performItemClick(null, index, index);
        idle();
    }

    private static List<String> ids(HotelListRespond result) {
        return result.hotels.stream().map(h -> h.hotelId).collect(Collectors.toList());
    }

    @Test
    public void theNearbyTabOpensTheMapWithTheHotelsInRangeAsPricedPins() throws Exception {
        // The fix is set before opening, so distances are unshifted: in the default 2000 m, 101
        // (747 m) and 103 (1971 m) are in range, while 102 at 2052 m is just outside.
        fix(true);
        HotelMapActivity map = openMap();
        loaded(map);
        assertEquals(List.of("Wangfujing Grand Hotel", "Station View Hotel"), pins(map));
        assertEquals("2000m", text(map, R.id.tv_search_range_label));
        // The map is drawn onto a 320 × 400 bitmap, and the shadow canvas records each text drawn,
        // which is one price label per pin.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888));
        map.mapView.draw(canvas);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Friday and Saturday count as weekend days, and the expected prices switch on that.
        boolean weekend = day == Calendar.FRIDAY || day == Calendar.SATURDAY;
        List<String> prices = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            prices.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        assertEquals(weekend ? List.of("¥ 268", "¥ 820") : List.of("¥ 248", "¥ 720"), prices);
        // the address of the map's centre fills the place search field
        assertEquals("Wangfujing Dajie, Dongcheng District, Beijing", text(map, R.id.et_search_poi));
    }

    @Test
    public void withoutALocationTheMapOffersBookingByTelephone() throws Exception {
        // No fix is ever given, so the map stays in its wait for a location.
        HotelMapActivity map = openMap();
        assertTrue(map.locationDialog.isShowing());
        // Moving the main looper's clock on 31 seconds lets the map's wait for a fix run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(map.locationDialog.isShowing());
        Dialog tel = ShadowDialog.getLatestDialog();
        assertTrue(tel.isShowing());
        assertEquals("Book by phone", shadowOf(tel).getTitle().toString());
        assertEquals(List.of(), pins(map));
        tel.findViewById(R.id.btn_ok).performClick();
        Intent dial = shadowOf(map).getNextStartedActivity();
        // Action and data are joined so that one assertion checks both the dial action and the
        // number.
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getDataString());
        assertTrue(map.isFinishing());
    }

    @Test
    public void tappingAPinShowsItsPopupAndThePopupOpensTheHotel() throws Exception {
        // After the shifted fix, 101 (585 m), 102 (967 m), 103 (1731 m) and 113 (1876 m) fall
        // within 2000 m, and item 1 is 102.
        HotelMapActivity map = openMapThenLocate();
        HotelOverlay hotels = overlay(map, HotelOverlay.class);
        touch(map, hotels.getItem(1).getPoint(), 0);
        assertTrue(hotels.popupWindow.isShowing());
        assertEquals("Dongcheng Courtyard Inn", text(hotels.popupWindow.getContentView(), R.id.tv_map_view_hotel_name));
        // Clicking the popup content closes it and opens the details screen for that pin's hotel.
        hotels.popupWindow.getContentView().performClick();
        assertFalse(hotels.popupWindow.isShowing());
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(HotelDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("102", details.getStringExtra("hotel_id"));
    }

    @Test
    public void aWiderRangeAsksTheServerAgainANarrowerOneFiltersTheHotelsFound() throws Exception {
        // With the unshifted fix and 2000 m, only 101 and 103 are loaded.
        fix(true);
        HotelMapActivity map = openMap();
        loaded(map);
        // 1000 m is narrower than the range already fetched, so the loaded list is filtered and
        // only 101 at 747 m is left.
        pickRange(map, 1);
        assertFalse(map.waitDialog.isShowing()); // no request
        assertEquals(List.of("Wangfujing Grand Hotel"), pins(map));
        assertEquals("1000m", text(map, R.id.tv_search_range_label));
        // At 500 m no hotel remains, which gives the empty-range toast.
        pickRange(map, 0);
        assertEquals(List.of(), pins(map));
        assertEquals("No hotels found within the search range.", ShadowToast.getTextOfLatestToast());
        // 5000 m exceeds the fetched range, so the server is asked again.
        pickRange(map, 3);
        assertTrue(map.waitDialog.isShowing());
        loaded(map);
        assertEquals("No hotels found within the search range.", ShadowToast.getTextOfLatestToast()); // the request did not fail
        // All five hotels within 5000 m come back, nearest first, ending with 104 at 4693 m.
        assertEquals(List.of("101", "103", "102", "113", "104"), ids(map.nearbyResult));
        assertEquals(5, pins(map).size());
    }

    @Test
    public void longPressingAPointShowsTheHotelsAroundIt() throws Exception {
        // The fix here is the shifted one, sent after the map is up.
        HotelMapActivity map = openMapThenLocate();
        // east of the centre, by the CBD: hotels 107 (450 m) and 104 (1.2 km)
        touch(map, new GeoPoint(39916000, 116471000), 1100);
        // A 1100 ms hold and then one second of looper time let the long press be recognised and
        // its search start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(map.waitDialog.isShowing());
        loaded(map);
        assertEquals(39.916, map.searchParams.latitude, 0.0002);
        assertEquals(116.471, map.searchParams.longitude, 0.0002);
        assertEquals(List.of("CBD Business Hotel", "Guomao Tower Hotel"), pins(map));
        // The pressed point is marked with the map's marker overlay.
        assertTrue(map.mapView.getOverlays().contains(map.markerOverlay));
        // the refresh button searches around the same point again
        map.findViewById(R.id.ib_refresh_localtion).performClick();
        loaded(map);
        assertEquals(116.471, map.searchParams.longitude, 0.0002);
        assertEquals(List.of("CBD Business Hotel", "Guomao Tower Hotel"), pins(map));
        // a short press is no long press
        touch(map, new GeoPoint(39990000, 116300000), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(116.471, map.searchParams.longitude, 0.0002);
        // nor is a slow drag in steps under ten pixels
        Point p = map.mapView.getProjection().toPixels(new GeoPoint(39990000, 116300000), null);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            // Five moves of 8 px each, then an up at 40 px after 1100 ms: each step stays small,
            // yet the press is still not taken as a long press.
            map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, p.x + 8 * i, p.y, 0));
        }
        Thread.sleep(1100);
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x + 40, p.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(map.waitDialog.isShowing());
        assertEquals(116.471, map.searchParams.longitude, 0.0002);
    }

    @Test
    public void placesFoundByKeywordShowAsPinsAndOneCanBeSearchedAround() throws Exception {
        // The search button here is ib_clear_search_key, which searches for the field's text.
        HotelMapActivity map = openMapThenLocate();
        EditText field = map.findViewById(R.id.et_search_poi);
        field.setText("Nowhere");
        map.findViewById(R.id.ib_clear_search_key).performClick();
        assertTrue(map.waitDialog.isShowing());
        // Idling alone finishes this search, with no waitFor, and the wait dialog is closed again.
        idle();
        assertFalse(map.waitDialog.isShowing());
        assertEquals("No matching places found.", ShadowToast.getTextOfLatestToast());
        // The keyword is padded with spaces and still finds places.
        field.setText(" Dongcheng ");
        map.findViewById(R.id.ib_clear_search_key).performClick();
        idle();
        PoiTipOverlay places = overlay(map, PoiTipOverlay.class);
        assertEquals(5, places.size());
        // Tapping the first place's point opens its tip window, showing name and telephone.
        touch(map, places.getItem(0).getPoint(), 0);
        View tip = places.tipWindow.getContentView();
        assertEquals("Tiananmen Square", text(tip, R.id.tv_map_view_poi_name));
        assertEquals("010-0000-0001", text(tip, R.id.tv_map_view_poi_tel));
        tip.findViewById(R.id.btn_map_view_search_around).performClick();
        assertFalse(places.tipWindow.isShowing());
        idle();
        loaded(map);
        // Searching around the place moves the search centre to that place's latitude.
        assertEquals(39.9129, map.searchParams.latitude, 1E-6);
        assertEquals(List.of("Wangfujing Grand Hotel", "Dongcheng Courtyard Inn"), pins(map));
        // another search keeps the hotels around that place; bus stops and points off the map are not shown
        map.findViewById(R.id.ib_clear_search_key).performClick();
        idle();
        assertEquals(List.of("Wangfujing Grand Hotel", "Dongcheng Courtyard Inn"), pins(map));
        // One extra entry at the first place's point, with ePoiType 1, and one at (0, 0) are added
        // around the five places already found.
        MKPoiInfo stop = new MKPoiInfo(), off = new MKPoiInfo();
        stop.ePoiType = 1;
        stop.pt = places.getItem(0).getPoint();
        off.pt = new GeoPoint(0, 0);
        ArrayList<MKPoiInfo> found = new ArrayList<>(places.mList);
        found.add(0, stop);
        found.add(off);
        // MKPoiResult's list constructor is not public, so it is reached by reflection and made
        // accessible.
        Constructor<MKPoiResult> result = MKPoiResult.class.getDeclaredConstructor(ArrayList.class);
        result.setAccessible(true);
        map.onGetPoiResult(result.newInstance(found), 0, 0);
        // The overlay still holds five items, so neither added entry became a pin.
        assertEquals(5, overlay(map, PoiTipOverlay.class).size());
    }

    @Test
    public void theListShowsTheSameHotelsWithMorePagesAndOpensTheDetails() throws Exception {
        // A page size of 2 makes the list load in pages of two hotels.
        AppTestSupport.setSetting("page_size_in_map", "2");
        HotelMapActivity map = openMapThenLocate();
        map.findViewById(R.id.ib_switch).performClick();
        // The switch button starts the list for a result, so that the list can hand a new range
        // back to the map.
        Intent open = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(LocalListActivity.class.getName(), open.getComponent().getClassName());
        LocalListActivity list = Robolectric.buildActivity(LocalListActivity.class, open).setup().get();
        assertEquals(List.of("101", "102"), ids(list.hotelList));
        assertEquals("2000m", text(list, R.id.tv_search_range_label));
        View more = list.findViewById(R.id.btn_show_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // Show more loads the next page on another thread; waitFor polls until the list reaches
        // four hotels.
        waitFor(() -> list.hotelList.hotels.size() == 4);
        assertEquals(List.of("101", "102", "103", "113"), ids(list.hotelList));
        View row = list.listView.getAdapter().getView(3, null, list.listView);
        assertEquals("Jianguomen Palace Hotel", text(row, R.id.hotel_name));
        // 113 lies 1876 m away, which the row shows rounded as 1.9 km.
        assertEquals("1.9 km", text(row, R.id.tv_distance));
        // Position 2 holds 103, whose id goes to the details screen.
        list.listView.performItemClick(null, 2, 2);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("103", details.getStringExtra("hotel_id"));
        list.findViewById(R.id.btn_tel).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void aWiderRangeInTheListGoesBackToTheMap() throws Exception {
        HotelMapActivity map = openMapThenLocate();
        map.findViewById(R.id.ib_switch).performClick();
        Intent open = shadowOf(map).getNextStartedActivityForResult().intent;
        LocalListActivity list = Robolectric.buildActivity(LocalListActivity.class, open).setup().get();
        // Range index 0 is a narrower range, so the list filters what it already holds without
        // reloading.
        pickRange(list, 0);
        assertEquals(List.of("101"), ids(list.filteredHotelList));
        // 5000 m is wider than the list's range, so the list reloads and shows its loading dialog.
        pickRange(list, 3);
        assertTrue(list.loadingDialog.isShowing());
        waitFor(() -> !list.loadingDialog.isShowing());
        // Seven hotels lie within 5000 m of the shifted fix, ending with 107 at 4550 m.
        assertEquals(List.of("101", "102", "103", "113", "105", "104", "107"), ids(list.hotelList));
        // Footer rows, such as the show-more button, are not counted as hotel rows.
        assertEquals(7, list.listView.getAdapter().getCount() - list.listView.getFooterViewsCount());
        list.findViewById(R.id.ib_switch).performClick();
        assertTrue(list.isFinishing());
        // The list's result is handed back to the map by hand, as the platform would on return.
        shadowOf(map).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // max_index 3 is the 5000 m entry, which the map takes as its new radius and label.
        assertEquals(3, shadowOf(list).getResultIntent().getIntExtra("max_index", -1));
        assertEquals(5000, map.searchParams.radius);
        assertEquals("5000m", text(map, R.id.tv_search_range_label));
        assertEquals(List.of("101", "102", "103", "113", "105", "104", "107"), ids(map.specifiedResult));
    }

    @Test
    public void whenTheServerCannotBeReachedTheMapSaysSo() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the hotel request fails to
        // connect.
        AppTestSupport.setSetting("hotel_url", "http://127.0.0.1:1/hotel");
        HotelMapActivity map = openMapThenLocate();
        assertEquals("Network connection failed", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), pins(map));
    }
}
