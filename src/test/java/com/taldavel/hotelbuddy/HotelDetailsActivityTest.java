/*
 * Robolectric tests of HotelDetailsActivity against the hotel server that setUp starts. Each test
 * builds the splash, opens the details screen with one hotel's extras and a two-night stay, and
 * waits for the details reply. It then checks the header, the rooms, description and comments
 * tabs, the gallery and the hot line. Replies come from worker threads, so checks go through
 * waitFor, which sleeps and drains the main looper. Some tests run their own loopback HttpServer
 * to hold back a picture or to stop answering partway, and call newProcess again before reopening
 * the screen under changed settings or network state.
 */
package com.taldavel.hotelbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.taldavel.hotelbuddy.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;


import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HotelDetailsActivityTest {
    /**
     * Milliseconds in one day; checkout is set to checkin plus 2 * DAY, giving two nights.
     */
    private static final long DAY = 86400000L;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Fresh singletons first, then the server is started and hotel_url is pointed at it,
        // before any activity reads the settings.
        app = AppTestSupport.newProcess();
        AppTestSupport.startServer();
    }

    /** Midnight of a Monday at least two weeks ahead: a stay of two weekday nights from it. */
    private static long monday() {
        // Example: on a Wednesday, plus 14 days is again a Wednesday, and nextOrSame moves on to
        // the Monday five days later, so the result is always 14 to 20 days ahead at local
        // midnight.
        return LocalDate.now().plusDays(14).with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY))
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The splash prepares the app, then the screen starts with the extras HotelListActivity.openHotelDetails puts. */
    private HotelDetailsActivity open(String hotelId, int star, float rating, String addr) throws Exception {
        // Only set up, never advanced; the splash's controller is dropped once the app is
        // prepared.
        Robolectric.buildActivity(HotelBuddyActivity.class).setup();
        Intent intent = new Intent();
        intent.setClass(app, HotelDetailsActivity.class);
        intent.putExtra("from_details", false);
        intent.putExtra("hotel_id", hotelId);
        intent.putExtra("hn", "Hotel " + hotelId);
        // The device id is read only after the splash has created LocalConfig.
        intent.putExtra("device_id", LocalConfig.getInstance().getDeviceId());
        intent.putExtra("checkin_date", monday());
        intent.putExtra("checkout_date", monday() + 2 * DAY);
        intent.putExtra("star_code", star);
        intent.putExtra("rating", rating);
        intent.putExtra("addr", addr);
        HotelDetailsActivity a = Robolectric.buildActivity(HotelDetailsActivity.class, intent).setup().get();
        // Success shows as the waiting view gone and a picture drawn. An error reply shows a toast
        // instead, so either ends the wait; waitFor asserts after 10 s otherwise.
        waitFor(() -> a.waitingView.getVisibility() == View.GONE && picture(a) != null
                || ShadowToast.getLatestToast() != null);
        return a;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View top(HotelDetailsActivity a) {
        return a.getWindow().getDecorView();
    }

    private static Bitmap picture(HotelDetailsActivity a) {
        // Any loaded picture is expected to be set as a BitmapDrawable.
        return ((BitmapDrawable) a.detailImage.getDrawable()).getBitmap();
    }

    private static int width(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth();
    }

    private static View roomRow(HotelDetailsActivity a, int i) {
        // Builds a fresh row from the adapter with the rooms ListView as parent, so rows can be
        // checked without layout or scrolling.
        return a.roomTypeAdapter.getView(i, null, (ListView) a.pages.get(0));
    }

    private static void click(HotelDetailsActivity a, int id) {
        top(a).findViewById(id).performClick();
        // Idling after the click runs the UI work it posted before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingAHotelShowsItsDetailAndPicture() throws Exception {
        HotelDetailsActivity a = open("101", 5, 4.7f, "8 Wangfujing Street");
        assertEquals(View.VISIBLE, a.buttonsView.getVisibility());
        assertEquals("Hotel 101", text(top(a), R.id.tv_hotel_name_detail));
        assertEquals(5f, ((RatingBar) top(a).findViewById(R.id.spinner_hotel_detail_star)).getRating(), 0f);
        assertEquals("Rating: 4.7", text(top(a), R.id.hotel_detail_rating));
        assertEquals("Address: 8 Wangfujing Street", text(top(a), R.id.tv_hotel_addr_detail));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // SimpleDateFormat uses the default time zone, the same one monday() uses, so the
        // formatted dates match the extras.
        assertEquals("Check-in date: " + f.format(monday()) + " Check-out date: " + f.format(monday() + 2 * DAY),
                text(top(a), R.id.tv_checkinout_date));
        assertEquals("Wangfujing Grand Hotel", a.detailResponse.hotelName);
        assertEquals(120, width(a.detailImage)); // the server's picture (the bundled one is 64 wide)
        assertTrue(((View) a.pages.get(0)).isAttachedToWindow()); // the rooms tab is shown first
    }

    @Test
    public void theDetailsShowWhileTheirPictureIsStillLoading() throws Exception {
        CountDownLatch seen = new CountDownLatch(1);
        // Port 0 takes any free loopback port, read back below to build the picture URL.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", ex -> { // holds the picture until the test has seen the screen (5 s at most)
            try {
                seen.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // Once released, the handler relays image bytes read from another loopback URL with
            // status 200.
            byte[] png = new URL("http://127.0.0.1/img/slow.png").openStream().readAllBytes();
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        slow.start();
        try {
            HotelDetailsActivity a = open("101", 5, 4.7f, "x");
            Bitmap first = picture(a);
            // Points the already loaded details at the held picture.
            a.detailResponse.picUrl = "http://127.0.0.1:" + slow.getAddress().getPort() + "/h101.png";
            a.handler.sendEmptyMessage(0); // the details arrive, with that picture
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(first, picture(a)); // the screen did not wait for it
            // Releasing the latch lets the held request answer, after which the new bitmap
            // replaces the first.
            seen.countDown();
            waitFor(() -> picture(a) != first);
            assertEquals(120, width(a.detailImage));
        } finally {
            // Stopped in finally so the port is closed even when an assertion fails.
            slow.stop(0);
        }
    }

    @Test
    public void anErrorReplyShowsItsMessage() throws Exception {
        // The server has no hotel 999 and answers with an error and message.
        HotelDetailsActivity a = open("999", 3, 4f, "Nowhere");
        assertEquals("No hotel with id 999", ShadowToast.getTextOfLatestToast());
        // After the error, the waiting view stays and the buttons stay hidden.
        assertEquals(View.VISIBLE, a.waitingView.getVisibility());
        assertEquals(View.GONE, a.buttonsView.getVisibility());
    }

    @Test
    public void theMainPictureFollowsTheSettingAndNetworkTypeAndSoDoesTheGallery() throws Exception {
        AppTestSupport.setSetting("load_home_image_in_detail", "1"); // Wi-Fi only
        AppTestSupport.setSetting("load_images_use_wifi", "1");
        assertEquals(64, width(open("104", 5, 4.8f, "x").detailImage)); // mobile: the bundled picture
        // A second newProcess clears the cached connectivityManager in CommonUtils, so the Wi-Fi
        // state set next is read when the screen opens again.
        AppTestSupport.newProcess();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Wi-Fi is made both a known network and the active one.
        shadowOf(cm).setActiveNetworkInfo(wifi);
        HotelDetailsActivity a = open("104", 5, 4.8f, "x");
        assertEquals(120, width(a.detailImage));
        click(a, R.id.hotel_room_pic);
        // galleryState 2 with a gallery present is how the tests tell that the gallery finished
        // loading.
        waitFor(() -> a.galleryState == 2 && a.gallery != null);
        assertEquals(1, a.gallery.getAdapter().getCount());
    }

    @Test
    public void roomsTabListsEachRoomTypeAndBooksAnAvailableOne() throws Exception {
        HotelDetailsActivity a = open("101", 5, 4.7f, "x");
        // Hotel 101 has three room types; only the third row shows the on-sale mark.
        assertEquals(3, ((ListView) a.pages.get(0)).getAdapter().getCount());
        String[][] rooms = { { "Deluxe King", "780" }, { "Executive Suite", "1280" }, { "Superior Twin", "720" } };
        for (int i = 0; i < 3; i++) {
            View row = roomRow(a, i);
            assertEquals(rooms[i][0], text(row, R.id.tv_room_type));
            assertEquals(rooms[i][1], text(row, R.id.tv_room_price));
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.tv_on_sale).getVisibility());
        }
        View book = roomRow(a, 2).findViewById(R.id.btn_hotel_order);
        assertEquals("Book", ((TextView) book).getText().toString());
        // Booking passes the hotel id, the row index, both dates and the details text to
        // HotelOrderActivity.
        book.performClick();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(HotelOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("101", order.getStringExtra("hotel_id"));
        assertEquals(2, order.getIntExtra("room_type_index", -1));
        assertEquals(monday(), order.getLongExtra("checkin_date", 0));
        assertEquals(monday() + 2 * DAY, order.getLongExtra("checkout_date", 0));
        assertTrue(order.getStringExtra("hotel_detail").contains("Superior Twin"));
        assertTrue(order.getBooleanExtra("from_details", false));
    }

    @Test
    public void aFullRoomCannotBeBooked() throws Exception {
        HotelDetailsActivity a = open("102", 2, 4.1f, "x");
        ListView list = (ListView) a.pages.get(0);
        View full = roomRow(a, 1);
        TextView book = (TextView) full.findViewById(R.id.btn_hotel_order);
        assertEquals("Full", book.getText().toString());
        assertFalse(book.isEnabled());
        // performClick runs the click handler even on a disabled view, so the toast shows the
        // handler itself refuses a full room.
        book.performClick();
        assertEquals("This room type cannot be booked.", ShadowToast.getTextOfLatestToast());
        // Tapping the full row starts no order screen.
        list.performItemClick(full, 1, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        list.performItemClick(roomRow(a, 0), 0, 0); // tapping an available row books it too
        assertEquals(0, shadowOf(a).getNextStartedActivity().getIntExtra("room_type_index", -1));
    }

    @Test
    public void descriptionTabShowsFeaturesAmenitiesAndTraffic() throws Exception {
        HotelDetailsActivity a = open("101", 5, 4.7f, "x");
        // Selecting the description tab attaches its page in place of the rooms list.
        click(a, R.id.hotel_room_desc);
        View desc = (View) a.pages.get(1);
        assertTrue(desc.isAttachedToWindow());
        assertEquals("Classic luxury next to the shopping street", text(desc, R.id.hotel_detail_feature));
        assertEquals("Pool, spa, gym, free Wi-Fi", text(desc, R.id.hotel_detail_amenities));
        assertEquals("Wangfujing subway 200 m; Forbidden City 1.5 km", text(desc, R.id.hotel_detail_transfic));
        // With features present, the no-description text stays hidden.
        assertEquals(View.GONE, desc.findViewById(R.id.tv_no_hotels_desc).getVisibility());
    }

    @Test
    public void commentsTabLoadsTheCommentsOnce() throws Exception {
        HotelDetailsActivity a = open("104", 5, 4.8f, "x");
        click(a, R.id.hotel_room_rating);
        // The comments are fetched on a worker thread when the tab is first selected.
        waitFor(() -> a.commentState == 2 && a.ratingAdapter != null);
        assertEquals(3, a.ratingAdapter.getCount());
        ListView list = (ListView) a.commentView.findViewById(R.id.lv_hotel_rating);
        View row = a.ratingAdapter.getView(0, null, list);
        assertEquals("Emma W", text(row, R.id.tv_hotel_rator));
        assertEquals("2024-03-01 18:45:00", text(row, R.id.tv_hotel_rating_time));
        assertEquals("Nice but the lifts were slow.", text(row, R.id.tv_hotel_rating_content));
        // The status icon is checked by the drawable resource it was created from: the first
        // comment normal, the second good.
        assertEquals(R.drawable.rating_normal, shadowOf(row.findViewById(R.id.iv_hotel_rating_status).getBackground())
                .getCreatedFromResId());
        assertEquals(R.drawable.rating_good, shadowOf(a.ratingAdapter.getView(1, null, list)
                .findViewById(R.id.iv_hotel_rating_status).getBackground()).getCreatedFromResId());
        // Leaving the tab and coming back keeps state 2 and the same adapter, so no second request
        // is made.
        RatingAdapter shown = a.ratingAdapter;
        click(a, R.id.hotel_room_type);
        click(a, R.id.hotel_room_rating);
        assertEquals(2, a.commentState);
        assertSame(shown, a.ratingAdapter);
    }

    @Test
    public void noCommentsOrAFailureShowTheEmptyStateAndTheTabRetriesNextTime() throws Exception {
        // Hotel 102 has no comments, so the empty-state text is shown.
        HotelDetailsActivity none = open("102", 2, 4.1f, "x");
        click(none, R.id.hotel_room_rating);
        waitFor(() -> none.commentState == 2);
        assertEquals(View.VISIBLE, none.commentView.findViewById(R.id.tv_no_hotels_rating).getVisibility());

        // the hotel_url setting, as the app loads it, at a loopback port that stops answering after the details
        HttpServer port = forwarder(0);
        // newProcess comes before setSetting so that LocalConfig, when created again, loads the
        // forwarder's URL.
        AppTestSupport.newProcess();
        AppTestSupport.setSetting("hotel_url", "http://127.0.0.1:" + port.getAddress().getPort() + "/hotel");
        HotelDetailsActivity a = open("201", 5, 4.8f, "x");
        port.stop(0); // the server cannot be reached
        // With the port closed, the comments request fails: the empty-state text and a network
        // toast appear.
        click(a, R.id.hotel_room_rating);
        waitFor(() -> a.commentView.findViewById(R.id.tv_no_hotels_rating).getVisibility() == View.VISIBLE);
        assertEquals("Network connection failed", ShadowToast.getTextOfLatestToast());
        // A new forwarder on the same port makes the saved URL reachable again.
        port = forwarder(port.getAddress().getPort());
        try {
            for (int i = 0; i < 6; i++) { // nothing is asked again until the tab is selected again
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A failed load returns the state to 0 rather than 2, which is what lets the next tab
            // selection retry.
            assertEquals(0, a.commentState);
            // Switching to another tab and back triggers the new request.
            click(a, R.id.hotel_room_desc);
            click(a, R.id.hotel_room_rating);
            waitFor(() -> a.commentState == 2 && a.ratingAdapter != null);
        } finally {
            port.stop(0);
        }
        // Hotel 201 has two comments; once loaded, the list shows and the empty-state text hides.
        assertEquals(2, a.ratingAdapter.getCount());
        assertEquals(View.VISIBLE, a.commentView.findViewById(R.id.lv_hotel_rating).getVisibility());
        assertEquals(View.GONE, a.commentView.findViewById(R.id.tv_no_hotels_rating).getVisibility());
    }

    /** A loopback port (0: any free one) that hands the hotel actions on to the server replacement while it is open. */
    private static HttpServer forwarder(int port) throws Exception {
        // Bound to loopback only, on the given port or, for 0, any free one.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            HttpURLConnection c = (HttpURLConnection) new URL(hotelstub.HotelStub.hotelUrl()).openConnection();
            // setDoOutput turns the relayed call into a POST carrying the same Content-Type and
            // body as the incoming request.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
            c.getOutputStream().write(ex.getRequestBody().readAllBytes());
            byte[] reply = c.getInputStream().readAllBytes();
            // The server's reply is returned unchanged with status 200.
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        return server;
    }

    @Test
    public void galleryTabShowsAsManyPicturesAsTheMobileCountAllows() throws Exception {
        // A mobile photo count of 2 limits the gallery to two pictures.
        AppTestSupport.setSetting("load_images_use_mobile", "2");
        HotelDetailsActivity a = open("101", 5, 4.7f, "x");
        // Breaking the second picture URL shows that a failed picture keeps its slot, filled with
        // roomPlaceholder.
        a.detailResponse.picUrls.set(1, "http://127.0.0.1/img/missing"); // this picture fails
        click(a, R.id.hotel_room_pic);
        waitFor(() -> a.galleryState == 2 && a.gallery != null);
        assertEquals(View.VISIBLE, a.gallery.getVisibility());
        assertEquals(2, a.gallery.getAdapter().getCount());
        assertEquals(120, ((Bitmap) a.gallery.getAdapter().getItem(0)).getWidth());
        assertSame(a.roomPlaceholder, a.gallery.getAdapter().getItem(1));
        // The image switcher starts on the first, loaded picture.
        assertEquals(120, width((ImageView) a.imageSwitcher.getCurrentView()));
    }

    @Test
    public void aPhotoCountOfNoneOpensTheGalleryWithoutPictures() throws Exception {
        // A mobile photo count of 0 still opens the gallery, with no pictures in it.
        AppTestSupport.setSetting("load_images_use_mobile", "0");
        HotelDetailsActivity a = open("101", 5, 4.7f, "x");
        click(a, R.id.hotel_room_pic);
        waitFor(() -> a.galleryState == 2 && a.gallery != null);
        assertEquals(0, a.gallery.getAdapter().getCount());
    }

    @Test
    public void theHotLineIsDialled() throws Exception {
        AppTestSupport.setSetting("hot_line", "400-800-1234");
        HotelDetailsActivity a = open("101", 5, 4.7f, "x");
        // The hot line comes from the setting written above, not from the hotel details.
        click(a, R.id.btn_tel_order);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // As on the splash, the dashes are dropped before dialling.
        assertEquals("tel:4008001234", dial.getDataString());
    }
}
