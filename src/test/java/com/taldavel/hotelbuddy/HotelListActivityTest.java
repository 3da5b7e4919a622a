/*
 * Robolectric tests for the hotel list screen, each run against the local stub server that
 * AppTestSupport starts in setUp. open() does the set-up the splash does, builds HotelListActivity
 * with the query extras and returns it only once settle() has seen its loading flags and footer
 * spinner go idle. The other helpers read the list back: footer() reaches into the footer view,
 * ids() gives the hotel ids of the data rows, and pick() applies a filter from a tab dialog. Tests
 * then check paging, auto-loading, filters, row pictures and the image cache, row taps, and failed
 * replies.
 */
package com.taldavel.hotelbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.taldavel.hotelbuddy.netutils.HotelItem;
import com.taldavel.hotelbuddy.utils.CommonUtils;
import com.taldavel.hotelbuddy.utils.ImageCache;
import com.taldavel.hotelbuddy.utils.ImageCacheColumns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotelListActivityTest {
    /**
     * Replaced whenever a test needs a fresh process, so helpers such as wifi() and cachedFiles()
     * act on the current application.
     */
    private Application app;
    /**
     * Check-in time in millis, used for both the extras sent and the extras expected on started
     * intents.
     */
    private long checkin;

    @Before
    public void setUp() throws Exception {
        // Every test starts from a new process with the server running and five-row pages, so
        // paging assertions can count in fives.
        app = AppTestSupport.newProcess();
        AppTestSupport.startServer();
        AppTestSupport.setSetting("page_size_in_list", "5");
        // Row pictures are off by default; the picture tests turn them on per test before calling
        // open().
        AppTestSupport.setSetting("load_images_in_list", "0");
        Calendar c = Calendar.getInstance(); // a Monday noon a week or two ahead: weekday prices
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so (9 - day) % 7 is the number of days to the
        // next Monday, or 0 on a Monday. On a Monday (2) that gives 0 + 7 = 7 days; on a Saturday
        // (7) it gives 2 + 7 = 9; the result is always a Monday 7 to 13 days away.
        c.add(Calendar.DAY_OF_MONTH, 7 + (9 - c.get(Calendar.DAY_OF_WEEK)) % 7);
        c.set(Calendar.HOUR_OF_DAY, 12);
        checkin = c.getTimeInMillis();
    }

    /** Opens the list with the extras HotelQueryActivity.submitQuery puts, after the splash's set-up. */
    private HotelListActivity open(String city) throws Exception {
        // Settings and the image cache must be initialised before the activity is built, because
        // the list reads both while it loads.
        LocalConfig.getInstance().init(app);
        ImageCache.getInstance().init(app, 200, 20);
        Bundle b = new Bundle();
        b.putString("cityname", city);
        b.putLong("checkin", checkin);
        // Checkout is exactly one day later, which is a one-night stay.
        b.putLong("checkout", checkin + 86400000L);
        b.putBoolean("bargain_price", false);
        Intent intent = new Intent(app, HotelListActivity.class).putExtras(b);
        // setup() runs create, start and resume, so the first page request is already under way
        // when settle() begins polling.
        return settle(Robolectric.buildActivity(HotelListActivity.class, intent).setup().get());
    }

    /** Waits for the list's worker threads: the wait dialog or footer spinner, and the picture thread. */
    private static HotelListActivity settle(HotelListActivity list) throws InterruptedException {
        // The footer view is looked up once and its visibility is polled, because the same view
        // instance stays at the last adapter position.
        View loading = footer(list, R.id.ll_wait_for_loading);
        // The loop polls at most 500 times at 20 ms each, about 10 s, and idles the main looper on
        // each pass so results posted by worker threads get delivered and can clear the flags.
        for (int i = 0; i < 500 && (list.showWaitDialog || loading.getVisibility() == View.VISIBLE
                || list.loadingImages); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final 50 ms of looper time lets any runnables queued by the last delivery run before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list;
    }

    private static View footer(HotelListActivity list, int id) {
        ListView lv = list.hotelListView;
        // ListView.getAdapter() returns the wrapper that includes footer views, so the last
        // position is the footer and getView hands back the footer view itself.
        return lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(id);
    }

    private static List<String> ids(HotelListActivity list) {
        ListView lv = list.hotelListView;
        List<String> ids = new ArrayList<>();
        // The count excludes footer views so that only HotelItem rows are cast.
        for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            ids.add(((HotelItem) lv.getItemAtPosition(i)).hotelId);
        }
        return ids;
    }

    private void wifi() {
        // A connected Wi-Fi NetworkInfo, registered both by type and as the active network, so
        // that network-type checks in the app see Wi-Fi instead of Robolectric's default mobile
        // network.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    private static void scrollTo(HotelListActivity list, int position) throws InterruptedException {
        list.hotelListView.setSelection(position);
        // 100 ms of looper time lets the scroll listener react to the new selection before
        // settle() waits for any load it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle(list);
    }

    @Test
    public void showMoreAppendsPagesUntilTheLastThenGoTopReturnsToTheFirstRow() throws Exception {
        HotelListActivity list = open("Beijing");
        // The first three tests run on this mobile default unless wifi() switches it.
        assertEquals(2, CommonUtils.getNetworkType(app)); // Robolectric's default network is mobile
        assertEquals(Arrays.asList("101", "102", "103", "104", "105"), ids(list));
        // The reference stays valid after later loads because the footer view is not rebuilt.
        View more = footer(list, R.id.btn_show_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // Right after the click the spinner replaces the button, before any worker result has
        // arrived.
        assertEquals(View.VISIBLE, footer(list, R.id.ll_wait_for_loading).getVisibility());
        assertEquals(View.GONE, more.getVisibility());
        settle(list);
        assertEquals(10, ids(list).size());
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        settle(list);
        // The third page holds only three hotels, 111 to 113; a short page ends paging, so the
        // button hides and the go-top button shows.
        assertEquals(Arrays.asList("111", "112", "113"), ids(list).subList(10, 13));
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(View.VISIBLE, footer(list, R.id.btn_go_top).getVisibility());
        // Scrolling to the last row moves the list away from the top, which is needed for the
        // go-top click to have something to undo.
        scrollTo(list, 12);
        assertTrue(list.hotelListView.getFirstVisiblePosition() > 0);
        footer(list, R.id.btn_go_top).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.hotelListView.getFirstVisiblePosition());
    }

    @Test
    public void autoLoadAppendsAtTheEndOfTheListOnlyOnTheNetworkTypesTheSettingAllows() throws Exception {
        // The test expects Wi-Fi only to block auto-loading on mobile and allow it once wifi() has
        // run.
        AppTestSupport.setSetting("auto_load_in_list", "1"); // Wi-Fi only
        HotelListActivity list = open("Beijing");
        // Reaching row 4, the last of page one, on mobile leaves the list at five rows.
        scrollTo(list, 4);
        assertEquals(5, ids(list).size());
        wifi();
        // The list first goes back to the top so that moving to row 4 again is a real scroll to
        // the end with Wi-Fi active.
        scrollTo(list, 0);
        scrollTo(list, 4);
        assertEquals(10, ids(list).size());
        // Reaching row 9, the end of page two, brings in the three-row last page: 10 + 3 = 13.
        scrollTo(list, 9);
        assertEquals(13, ids(list).size());
        scrollTo(list, 12);
        // currentPage is 2 after three pages have loaded, and reaching the end again asks for no
        // fourth page.
        assertEquals(2, list.currentPage);
    }

    private static void pick(HotelListActivity list, int tab, int position) throws InterruptedException {
        list.findViewById(tab).performClick();
        // The tab opens a dialog whose list is found through the most recent dialog, so each pick
        // acts on the dialog its own click opened.
        ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.my_list_view);
        // A fresh row view built by the adapter is passed as the clicked view, because the dialog
        // is not laid out under Robolectric.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        settle(list);
    }

    private void assertTab(HotelListActivity list, int selected) {
        // Exactly one tab must carry the selected colour and the other two the plain filter
        // colour.
        int on = app.getColor(R.color.hotel_detail_tab_selected), off = app.getColor(R.color.hotel_list_filter_text);
        for (int tab : new int[] { R.id.tv_filter_price, R.id.tv_filter_starcode, R.id.tv_filter_distance }) {
            assertEquals(tab == selected ? on : off, ((TextView) list.findViewById(tab)).getCurrentTextColor());
        }
    }

    @Test
    public void eachFilterReloadsFromTheFirstPageWithOnlyItselfAndMarksItsTab() throws Exception {
        HotelListActivity list = open("Beijing");
        footer(list, R.id.btn_show_more).performClick();
        settle(list);
        // Two pages are loaded first, so that a filtered list of three rows shows the reload
        // started from page one rather than appending.
        pick(list, R.id.ll_filter_price, 2); // 150-300
        assertEquals(Arrays.asList("103", "107", "111"), ids(list));
        assertTab(list, R.id.tv_filter_price);
        // The star result is not narrowed by the earlier price band: each filter replaces the last
        // one.
        pick(list, R.id.ll_filter_starcode, 4); // 5 stars
        assertEquals(Arrays.asList("101", "104", "113"), ids(list));
        assertTab(list, R.id.tv_filter_starcode);
        pick(list, R.id.ll_filter_distance, 2); // brand 2
        assertEquals(Arrays.asList("103", "106", "108"), ids(list));
        assertTab(list, R.id.tv_filter_distance);
        // After a successful pick the dialog closes on its own.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void priceDialogGivesAnyPriceThreeBandsAndFromTheLastBoundUp() throws Exception {
        HotelListActivity list = open("Beijing");
        pick(list, R.id.ll_filter_price, 1);
        // Positions 1 to 3 are the three price bands and 4 is the range from the last bound up,
        // each giving a different set of hotels.
        assertEquals(Arrays.asList("102", "105", "109", "112"), ids(list));
        pick(list, R.id.ll_filter_price, 3);
        assertEquals(Arrays.asList("106", "108", "110"), ids(list));
        pick(list, R.id.ll_filter_price, 4);
        assertEquals(Arrays.asList("101", "104", "113"), ids(list));
        pick(list, R.id.ll_filter_price, 4); // the active choice again: nothing happens, the dialog stays
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog is dismissed by hand because choosing the active option leaves it open.
        ShadowDialog.getLatestDialog().dismiss();
        pick(list, R.id.ll_filter_price, 0);
        // Position 0 clears the price filter and brings back the unfiltered first page.
        assertEquals(Arrays.asList("101", "102", "103", "104", "105"), ids(list));
    }

    private static Bitmap rowPicture(HotelListActivity list, int position) {
        ListView lv = list.hotelListView;
        // getView with a null convertView builds a new row, so the picture read is the one the
        // adapter binds now and not one recycled from a stale view.
        ImageView image = (ImageView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.hotel_img);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** Asserts that each row shows the picture the server serves for its hotel. */
    private static void assertOwnPictures(HotelListActivity list) throws Exception {
        // after a filter the picture thread clears loadingImages before its last pictures, so wait for them
        for (int i = 0; i < 500 && list.hotelImages.size() < ids(list).size(); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < ids(list).size(); i++) {
            // Each row's picture is compared pixel for pixel with the file the stub server serves
            // under that hotel's id, which catches pictures bound to the wrong row.
            try (InputStream in = new URL("http://127.0.0.1/img/h" + ids(list).get(i) + "_0.png").openStream()) {
                assertTrue(BitmapFactory.decodeStream(in).sameAs(rowPicture(list, i)));
            }
        }
    }

    private List<String> cachedFiles() {
        List<String> files = new ArrayList<>();
        // The cache table is read through its content provider and sorted by file name, so
        // assertions can compare fixed, ordered lists.
        try (Cursor c = app.getContentResolver().query(ImageCacheColumns.CONTENT_URI, new String[] { "filename" },
                null, null, "filename")) {
            while (c.moveToNext()) {
                files.add(c.getString(0));
            }
        }
        return files;
    }

    @Test
    public void rowsShowTheirHotelsPicturesThroughTheImageCache() throws Exception {
        AppTestSupport.setSetting("load_images_in_list", "3"); // always
        HotelListActivity list = open("Beijing");
        assertOwnPictures(list);
        // Only the first page's five pictures are stored, each under the file name from its URL.
        assertEquals(Arrays.asList("h101_0.png", "h102_0.png", "h103_0.png", "h104_0.png", "h105_0.png"),
                cachedFiles());
        assertEquals(5, ImageCache.getInstance().getImageCount());
        // after a filter each row still shows its own hotel's picture
        pick(list, R.id.ll_filter_starcode, 4);
        assertOwnPictures(list);
    }

    @Test
    public void picturesFollowTheSettingAndTheNetworkTypeAndAreDownloadedDirectlyWithoutTheCache() throws Exception {
        AppTestSupport.setSetting("load_images_in_list", "1"); // Wi-Fi only
        AppTestSupport.setSetting("image_cache", "0");
        HotelListActivity list = open("Beijing");
        // On mobile with Wi-Fi-only pictures, the row keeps the bundled waiting image.
        assertTrue(BitmapFactory.decodeResource(app.getResources(), R.drawable.wait_image).sameAs(rowPicture(list, 0)));
        wifi();
        // The list is opened again so the new network type applies from its first load.
        list = open("Beijing");
        assertOwnPictures(list);
        pick(list, R.id.ll_filter_starcode, 4);
        assertOwnPictures(list);
        // With image_cache set to 0 the pictures are still shown, yet nothing is written to the
        // cache table.
        assertEquals(0, cachedFiles().size());
    }

    @Test
    public void imageCacheHitsByFileNameStoresAndEvictsTheLeastRecentlyUsedBatchWhenFull() throws Exception {
        byte[] png;
        // One real PNG from the server is reused as the data of three rows inserted straight into
        // the cache table.
        try (InputStream in = new URL("http://127.0.0.1/img/a.png").openStream()) {
            png = in.readAllBytes();
        }
        for (String name : new String[] { "a.png", "b.png", "c.png" }) {
            ContentValues cv = new ContentValues();
            cv.put("filename", name);
            cv.put("hid", "1");
            cv.put("image_data", png);
            // The access time ends in the file name's first letter, so as strings a sorts before
            // b, which sorts before c, and b and c are the least recently used once a is read.
            cv.put("access_time", "2000-01-01 00:00:0" + name.charAt(0));
            app.getContentResolver().insert(ImageCacheColumns.CONTENT_URI, cv);
        }
        ImageCache cache = ImageCache.getInstance();
        // With these arguments the test expects three stored rows to fill the cache and a store
        // into a full cache to drop two rows.
        cache.init(app, 3, 2);
        assertEquals(3, cache.getImageCount());
        // The URL points elsewhere and carries another hotel id, yet ends in a.png, so it is
        // answered from the cache by file name alone and a becomes the most recently used.
        assertNotNull(cache.getImage("http://127.0.0.1:9/elsewhere/a.png", "9")); // a hit: nothing to download
        assertNotNull(cache.getImage("http://127.0.0.1/img/h104_0.png", "104"));
        assertEquals(Arrays.asList("a.png", "h104_0.png"), cachedFiles());
        // The download of h104_0.png found the cache full at 3, dropped the two oldest (b and c)
        // and added itself: 3 - 2 + 1 = 2.
        assertEquals(2, cache.getImageCount());
    }

    @Test
    public void tappingARowOpensItsDetailsAndItsBookButtonOpensTheOrder() throws Exception {
        HotelListActivity list = open("Beijing");
        ListView lv = list.hotelListView;
        // Scrolling to 0 makes child 1 the row at adapter position 1, so the view and the item
        // below match.
        scrollTo(list, 0);
        View row = lv.getChildAt(1);
        lv.performItemClick(row, 1, 1);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelDetailsActivity.class.getName(), details.getComponent().getClassName());
        HotelItem item = (HotelItem) lv.getItemAtPosition(1);
        assertEquals("102", details.getStringExtra("hotel_id"));
        // The name extra must equal the text the row shows, and the other extras must come from
        // the row's HotelItem and the query's dates.
        assertEquals(((TextView) row.findViewById(R.id.hotel_name)).getText().toString(), details.getStringExtra("hn"));
        assertEquals(item.address, details.getStringExtra("addr"));
        assertEquals(2, details.getIntExtra("star_code", 0));
        assertEquals(item.rating, details.getFloatExtra("rating", -1), 0);
        assertEquals(checkin, details.getLongExtra("checkin_date", 0));
        assertEquals(checkin + 86400000L, details.getLongExtra("checkout_date", 0));

        // The row's own book button starts the order screen directly, without going through
        // details.
        row.findViewById(R.id.btn_confirm).performClick();
        Intent order = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("102", order.getStringExtra("hotel_id"));
        assertEquals(details.getStringExtra("hn"), order.getStringExtra("hotel_name"));
        assertEquals(checkin, order.getLongExtra("checkin_date", 0));
        assertEquals(checkin + 86400000L, order.getLongExtra("checkout_date", 0));
    }

    @Test
    public void aFailedConnectionOrAServerErrorReplyShowsItsMessageAndNoRowsAndTheRetryButtonDials() throws Exception {
        // The test expects a connection to this address to fail, so the list shows the
        // network-error toast.
        AppTestSupport.setSetting("hotel_url", "http://127.0.0.1:9/hotel");
        AppTestSupport.setSetting("hot_line", "010-8888-6666");
        HotelListActivity list = open("Beijing");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.error_network_connect)));
        assertEquals(0, ids(list).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_hotels).getVisibility());
        list.findViewById(R.id.btn_tel_order).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI keeps only the digits of the configured hot line, so 010-8888-6666 becomes
        // tel:01088886666.
        assertEquals("tel:01088886666", dial.getDataString());

        // A server that answers every hotel action with an error reply, compressed as the server does.
        byte[] lzss = hotelstub.Lzss.encode("{\"IsError\":true,\"ErrorMessage\":\"City not served\"}".getBytes("UTF-8"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler drains the request body before answering and sends the compressed body with
        // its exact length.
        server.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(200, lzss.length);
            ex.getResponseBody().write(lzss);
            ex.close();
        });
        server.start();
        try {
            // A new process is needed so the second open() reads the new hot line and URL
            // settings.
            app = AppTestSupport.newProcess();
            AppTestSupport.setSetting("hot_line", "");
            AppTestSupport.setSetting("hotel_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/hotel");
            // open() settles before returning, so the reply has been handled before the finally
            // block stops the server, which happens even when open() throws.
            list = open("Beijing");
        } finally {
            server.stop(0);
        }
        // The toast shows the server's ErrorMessage as is, with no network-error prefix.
        assertEquals("City not served", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ids(list).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_hotels).getVisibility());
        list.findViewById(R.id.btn_tel_order).performClick(); // no hot line set: the bundled number
        assertEquals("tel:4000000000", shadowOf(list).getNextStartedActivity().getDataString());
    }
}
