/*
 * Robolectric tests that drive the hotel query screen through its three tabs, its city, calendar
 * and area pickers, its search checks, the update check, the order list and the back and dial
 * buttons. Each test starts from a fresh process made in setUp, opens the screen through the
 * splash with openQuery, sets the connection with network, then acts through click, pick and the
 * other helpers. Each of these runs the main looper afterwards so posted work has finished before
 * an assertion. Several helpers read shared Robolectric state: the latest dialog, the latest toast
 * and the queue of started intents. Reading that queue consumes it, so each check sees only what
 * happened since the last read.
 */
package com.taldavel.hotelbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taldavel.hotelbuddy.baidumap.HotelMapActivity;
import com.taldavel.hotelbuddy.dialog.CalendarAdapter;
import com.taldavel.hotelbuddy.dialog.UpdateDialog;
import com.taldavel.hotelbuddy.utils.CommonUtils;
import com.taldavel.hotelbuddy.utils.LocalSettingsColumns;
import com.taldavel.hotelbuddy.utils.OrderListContract;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import hotelstub.HotelStub;

@RunWith(RobolectricTestRunner.class)
public class HotelQueryActivityTest {
    /**
     * Milliseconds in one day. It moves the check-in date back one day and gives the expected
     * checkout for a ten-night stay: checkin plus 10 * DAY.
     */
    private static final long DAY = 86400000L;
    /**
     * The expected rows of the first area list, in the form List.toString gives, so rows() output
     * can be compared as one string.
     */
    private static final String TYPES = "[No restriction, Districts, Stations, Landmarks]";
    /**
     * The application of the current test process, used for system services, the sticky
     * connectivity broadcast, started-activity checks and the content resolver behind stored() and
     * saveOrder().
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Replaced before every test, so the settings, orders and dialogs of one test do not reach
        // the next. The hot-line test also calls newProcess again partway through.
        app = AppTestSupport.newProcess();
    }

    private static void idle() {
        // Advances the main looper clock by 500 ms and runs every message due by then, so clicks,
        // delayed posts and broadcast receivers finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The splash prepares the settings and opens the query screen; unless checkedToday, it checks the version. */
    private static HotelQueryActivity openQuery(boolean checkedToday) throws Exception {
        // Storing the current time as the last check time makes the launch skip the version check.
        // The pattern gives a value whose first ten characters are the day, which the update test
        // also checks.
        if (checkedToday) {
            AppTestSupport.setSetting("check_update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        return AppTestSupport.launch();
    }

    /** Sets the connection and sends what the system sends (sticky, so also on registration). */
    private void network(boolean up) {
        // Builds a mobile connection that is connected and available only when up is true, and
        // installs it as the active network before the broadcast so receivers read the new state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // The broadcast is sticky, so a receiver registered later still gets it. For this reason
        // network(false) can be called before openQuery and the screen starts in its offline
        // state.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** The page the switcher shows (Robolectric's ViewAnimator keeps its own index, so it is always in one container). */
    private static View page(HotelQueryActivity a) {
        ViewGroup switcher = (ViewGroup) a.findViewById(R.id.iv_switcher);
        // The switcher holds two containers, and the shown page is the only child of whichever one
        // is not empty. If container 0 has a child it is used, otherwise container 1 is; for
        // example, when container 0 is empty after a switch, index 1 is taken.
        ViewGroup holder = (ViewGroup) switcher.getChildAt(((ViewGroup) switcher.getChildAt(0)).getChildCount() > 0 ? 0 : 1);
        return holder.getChildAt(0);
    }

    private static View root(Object o) {
        // Dialogs and activities both give their decor view, so text() and click() search either
        // one the same way.
        return o instanceof Dialog ? ((Dialog) o).getWindow().getDecorView() : ((Activity) o).getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Running the looper after the click lets dialogs open, pages switch and intents queue
        // before the next lookup.
        idle();
    }

    private static Dialog dialog() {
        // Returns only the most recently created dialog, so tests check its type or showing state
        // rather than assuming it is the one they opened.
        return ShadowDialog.getLatestDialog();
    }

    private static TextView hotCity(Dialog d, int index) {
        // Hot cities sit two to a table row: row index / 2, column index % 2. For example, index
        // 11 gives row 5, column 1, the last cell of the six-row table checked in the city test.
        return (TextView) ((TableRow) ((TableLayout) d.findViewById(R.id.tl_city_select)).getChildAt(index / 2)).getChildAt(index % 2);
    }

    /** Opens the city tab (online) and picks the hot city at the index of the grid (0 Beijing, 1 Shanghai). */
    private HotelQueryActivity cityTab(int city) throws Exception {
        // Marks today as checked so no update dialog appears and dialog() later returns the city
        // dialog.
        HotelQueryActivity a = openQuery(true);
        // Brings the connection up before the tab is shown, which keeps the search button enabled.
        network(true);
        click(root(a), R.id.btn_query_normal);
        click(page(a), R.id.btn_select_city);
        // Performs the tap by hand, because hotCity returns a cell view rather than an id that
        // click() could look up.
        hotCity(dialog(), city).performClick();
        idle();
        return a;
    }

    private static void assertRejected(HotelQueryActivity a, View page, String message) {
        // A refused search must show the given toast and start nothing.
        click(page, R.id.btn_submit);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns, so null here also means no earlier
        // unread start was pending.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private static String rows(View root, int listId) {
        ListView lv = (ListView) root.findViewById(listId);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row is built with a null convert view and its single-choice title is read,
            // giving a list of names such as TYPES.
            names.add(text(lv.getAdapter().getView(i, null, lv), R.id.tv_single_choice_title));
        }
        return names.toString();
    }

    /** Taps the rows of the area lists in turn (list 1, 2, 3; a negative index skips a list). */
    private static void pick(View root, int... positions) {
        // Position i of the varargs goes to the i-th list, so picks 3, 0, 1 mean type 3, row 0 of
        // list 2, then row 1 of list 3.
        int[] lists = { R.id.listview1, R.id.listview2, R.id.listview3 };
        for (int i = 0; i < positions.length; i++) {
            if (positions[i] >= 0) {
                ListView lv = (ListView) root.findViewById(lists[i]);
                // Builds the row view for the tap because the item-click handler receives it.
                // Running the looper after each tap lets the next list fill before it is tapped.
                lv.performItemClick(lv.getAdapter().getView(positions[i], null, lv), positions[i], positions[i]);
                idle();
            }
        }
    }

    @Test
    public void tabsSwitchPagesAndButtonColours() throws Exception {
        HotelQueryActivity a = openQuery(true);
        int selected = a.getResources().getColor(R.color.hotel_detail_tab_selected);
        int[] buttons = { R.id.btn_query_nearby, R.id.btn_query_normal, R.id.btn_query_discount };
        // Each tab's page is recognised by a view only that page holds: the GPS button, the city
        // button or the order list.
        int[] marks = { R.id.btn_open_gps, R.id.btn_select_city, R.id.lv_order_detail };
        // The order 1, 2, 0, 2 switches from every tab at least once and returns to a tab already
        // shown.
        for (int tab : new int[] { 1, 2, 0, 2 }) {
            click(root(a), buttons[tab]);
            assertTrue(page(a).findViewById(marks[tab]) != null);
            for (int b = 0; b < 3; b++) {
                // Only the button of the current tab has the selected colour; the other two use
                // the label colour.
                assertEquals(b == tab ? selected : a.getResources().getColor(R.color.back_label),
                        ((Button) a.findViewById(buttons[b])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void hotOrTypedCityFillsTheFieldAndLoadsItsCoordinates() throws Exception {
        HotelQueryActivity a = cityTab(1);
        // Picking a hot city closes the dialog, fills the field and caches that city's coordinates
        // in LocalConfig.
        assertFalse(dialog().isShowing());
        assertEquals("Shanghai", a.addressInput.getText().toString());
        assertEquals(121.4737, LocalConfig.getInstance().getCachedLongitude(), 1e-6);
        assertEquals(31.2304, LocalConfig.getInstance().getCachedLatitude(), 1e-6);

        click(page(a), R.id.ed_hotel_address);
        Dialog d = dialog();
        // Six rows of two cells hold twelve hot cities, so index 11 is the last.
        assertEquals(6, ((TableLayout) d.findViewById(R.id.tl_city_select)).getChildCount());
        assertEquals("Wuhan", hotCity(d, 11).getText().toString());
        AutoCompleteTextView input = (AutoCompleteTextView) d.findViewById(R.id.actv_select_city);
        input.setText("sh");
        // Filtering an AutoCompleteTextView runs on a background thread, so the test polls until
        // the three matches for "sh" arrive.
        AppTestSupport.waitFor(() -> input.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[] { "Shanghai", "Shenzhen", "Shenyang" }[i],
                    ((TextView) input.getAdapter().getView(i, null, (ViewGroup) input.getParent())).getText().toString());
        }
        // the drop-down (Robolectric's dialog window has no focus to open it by itself), then its third row
        input.showDropDown();
        // Commits the completion at position 2, the third row, which the screen must treat like a
        // tap on that row.
        input.onCommitCompletion(new CompletionInfo(9, 2, "Shenyang"));
        idle();
        assertFalse(d.isShowing());
        assertEquals("Shenyang", a.addressInput.getText().toString());
        // The typed city replaces the cached longitude just as a hot city does.
        assertEquals(123.4315, LocalConfig.getInstance().getCachedLongitude(), 1e-6);
    }

    /** The cell of the shown calendar page for the day, or -1. */
    private static int cellOf(Dialog d, Calendar day) {
        // Scans every cell of the page the flipper shows; cells outside the month also carry
        // dates, so a day can appear on more than one page.
        CalendarAdapter adapter = (CalendarAdapter) shownGrid(d).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Date c = adapter.getDateAt(i);
            // Date.getYear counts from 1900 and Date.getMonth starts at 0 like Calendar.MONTH, so
            // only the year needs the offset.
            if (c.getYear() + 1900 == day.get(Calendar.YEAR) && c.getMonth() == day.get(Calendar.MONTH)
                    && c.getDate() == day.get(Calendar.DAY_OF_MONTH)) {
                return i;
            }
        }
        return -1;
    }

    private static GridView shownGrid(Dialog d) {
        return (GridView) ((ViewFlipper) d.findViewById(R.id.vf_cal_anim)).getCurrentView();
    }

    /** Taps the day if the page shows it; returns whether the dialog took it (closed). */
    private static boolean tapDay(Dialog d, Calendar day) {
        int cell = cellOf(d, day);
        if (cell >= 0) {
            // The click passes no view; the calendar uses only the position.
            shownGrid(d).performItemClick(null, cell, cell);
            idle();
        }
        // True only if the dialog closed. A day missing from the page or refused as out of range
        // leaves it open.
        return !d.isShowing();
    }

    /** Robolectric's ViewAnimator flips without the page animation: run it, as a device draws it. */
    private static void flipped(Dialog d, int months, Calendar month) {
        ViewFlipper flipper = (ViewFlipper) d.findViewById(R.id.vf_cal_anim);
        // With months zero only the header is checked. Otherwise the page animation is started and
        // two seconds of looper time let it finish before the header is read.
        if (months != 0) {
            flipper.getCurrentView().startAnimation(flipper.getInAnimation());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        month.add(Calendar.MONTH, months);
        // The header is year, a dash and the 1-based month without padding; for example, month
        // index 0 gives a header ending in "-1".
        assertEquals(month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1), text(root(d), R.id.tv_cal_cur_month));
    }

    @Test
    public void calendarPicksTheCheckinDateOfTheTabInUse() throws Exception {
        HotelQueryActivity a = cityTab(0);
        String today = CommonUtils.formatDate(new Date());
        // The check-in date of a new tab starts at today.
        assertEquals(today, text(page(a), R.id.tv_checkin_date));
        click(page(a), R.id.btn_checkin_date);
        Dialog d = dialog();
        Calendar month = Calendar.getInstance();
        flipped(d, 0, month);
        // On the current month the previous button is disabled, and a tap on yesterday is refused.
        assertFalse(d.findViewById(R.id.btn_cal_pre_month).isEnabled());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertFalse(tapDay(d, day));

        // a swipe from right to left shows the next month, the previous button comes back
        GridView grid = shownGrid(d);
        // Sends four events at x = 400, 300, 200 and 100, 100 ms apart: DOWN first, UP last, MOVE
        // between. That is a 300-pixel swipe to the left over 300 ms.
        long t = SystemClock.uptimeMillis();
        for (int x = 400; x >= 100; x -= 100) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - x, x == 400 ? MotionEvent.ACTION_DOWN
                    : x == 100 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        // The swipe must advance one month and re-enable the previous button.
        flipped(d, 1, month);
        assertTrue(d.findViewById(R.id.btn_cal_pre_month).isEnabled());
        click(root(d), R.id.btn_cal_pre_month);
        flipped(d, -1, month);
        assertFalse(d.findViewById(R.id.btn_cal_pre_month).isEnabled());

        // twelve months on is the last; a year and a day ahead is not taken, a year ahead is
        for (int i = 0; i < 12; i++) {
            assertTrue(d.findViewById(R.id.btn_cal_next_month).isEnabled());
            click(root(d), R.id.btn_cal_next_month);
            flipped(d, 1, month);
        }
        assertFalse(d.findViewById(R.id.btn_cal_next_month).isEnabled());
        day = Calendar.getInstance();
        day.add(Calendar.YEAR, 1);
        day.add(Calendar.DAY_OF_MONTH, 1);
        // One year and one day ahead is refused, and exactly one year ahead is accepted and closes
        // the dialog.
        assertFalse(tapDay(d, day));
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(tapDay(d, day));
        assertEquals(CommonUtils.formatDate(day.getTime()), text(page(a), R.id.tv_checkin_date));
        // The nearby tab keeps its own check-in date, still today, after the city tab's date
        // changed.
        click(root(a), R.id.btn_query_nearby);
        assertEquals(today, text(page(a), R.id.tv_checkin_date));
    }

    @Test
    public void nightButtonsChangeTheirTabAndWrapBetweenOneAndTen() throws Exception {
        HotelQueryActivity a = openQuery(true);
        // Two presses on the first tab raise its count from 1 to 3.
        click(page(a), R.id.ib_stay_day_add);
        click(page(a), R.id.ib_stay_day_add);
        assertEquals("3", text(page(a), R.id.et_stay_day_number));
        click(root(a), R.id.btn_query_normal);
        // On the second tab, minus from 1 wraps to 10, then add wraps 10 to 1, then add gives 2.
        String[] counts = { "10", "1", "2" };
        int[] buttons = { R.id.ib_stay_day_minus, R.id.ib_stay_day_add, R.id.ib_stay_day_add };
        for (int i = 0; i < 3; i++) {
            click(page(a), buttons[i]);
            assertEquals(counts[i], text(page(a), R.id.et_stay_day_number));
        }
        // The first tab's count is untouched by the second tab's buttons.
        assertEquals("3", a.mapStayDayText.getText().toString());
        // a cleared field counts from none
        a.stayDayText.setText("");
        // An empty field counts as none, so minus wraps to 10 and add gives 1.
        click(page(a), R.id.ib_stay_day_minus);
        assertEquals("10", a.stayDayText.getText().toString());
        a.mapStayDayText.setText("");
        ((View) a.mapStayDayText.getParent()).findViewById(R.id.ib_stay_day_add).performClick();
        assertEquals("1", a.mapStayDayText.getText().toString());
    }

    @Test
    public void searchChecksItsInputThenOpensTheListOrTheMap() throws Exception {
        HotelQueryActivity a = openQuery(true);
        // The map page is kept before switching tabs, because page() then returns the normal tab's
        // page.
        View map = page(a);
        network(true);
        click(root(a), R.id.btn_query_normal);
        // no located city: the field only hints, and the search asks for a city
        assertEquals("", a.addressInput.getText().toString());
        assertRejected(a, page(a), "Please choose a city.");

        hotCity(openCityDialog(a), 0).performClick();
        idle();
        TextView[] nights = { a.stayDayText, a.mapStayDayText };
        View[] pages = { page(a), map };
        // For both tabs, 0, an empty field and 11 are refused with their own messages, and 10 is
        // left in place for the searches below.
        for (int tab = 0; tab < 2; tab++) {
            nights[tab].setText("0");
            assertRejected(a, pages[tab], "The stay must be at least 1 night.");
            nights[tab].setText("");
            assertRejected(a, pages[tab], "The stay must be at least 1 night.");
            nights[tab].setText("11");
            assertRejected(a, pages[tab], "The stay cannot be longer than 10 nights.");
            nights[tab].setText("10");
        }
        // the screen was left open since yesterday
        Date today = a.queryCheckinDate;
        // Moving both check-in dates back a day makes both tabs refuse the search.
        a.queryCheckinDate = new Date(today.getTime() - DAY);
        a.mapCheckinDate = a.queryCheckinDate;
        assertRejected(a, page(a), "The check-in date cannot be earlier than today.");
        assertRejected(a, map, "The check-in date cannot be earlier than today.");

        a.queryCheckinDate = today;
        a.mapCheckinDate = today;
        for (View p : pages) {
            click(p, R.id.btn_submit);
            // The map tab opens the map screen and the normal tab opens the list.
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals((p == map ? HotelMapActivity.class : HotelListActivity.class).getName(),
                    next.getComponent().getClassName());
            Bundle b = next.getExtras();
            assertEquals(today.getTime(), b.getLong("checkin"));
            // Checkout is expected ten days after check-in; the check allows a difference of up to
            // an hour.
            assertEquals(today.getTime() + 10 * DAY, b.getLong("checkout"), 3600000L);
            // The map search carries coordinates, and the list search carries the city name.
            assertTrue(p == map ? b.containsKey("lng") && b.containsKey("lat") : "Beijing".equals(b.getString("cityname")));
        }
    }

    private static Dialog openCityDialog(HotelQueryActivity a) {
        click(page(a), R.id.btn_select_city);
        return dialog();
    }

    /** Opens LocationSelectActivity as the query screen does, picks, presses the button; returns its result. */
    private static Intent selectArea(Intent open, int button, int... picks) {
        // Builds the picker from the intent the query screen started, so the city extra comes from
        // the screen.
        LocationSelectActivity s = Robolectric.buildActivity(LocationSelectActivity.class, open).setup().get();
        assertEquals(TYPES, rows(root(s), R.id.listview1));
        assertEquals(View.GONE, s.findViewById(R.id.listview2).getVisibility());
        pick(root(s), picks);
        // The third list is shown only for a group type, the one case where three picks are given.
        assertEquals(picks.length > 2, s.findViewById(R.id.listview3).getVisibility() == View.VISIBLE);
        click(root(s), button);
        assertTrue(s.isFinishing());
        // Returns null unless the picker finished with RESULT_OK, so a close yields null.
        return shadowOf(s).getResultCode() == Activity.RESULT_OK ? shadowOf(s).getResultIntent() : null;
    }

    @Test
    public void areaIsPickedForTheCityShownAndSentWithTheSearch() throws Exception {
        HotelQueryActivity a = cityTab(0);
        click(page(a), R.id.btn_advance);
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        // The advanced button starts the area picker for a result, passing the chosen city.
        assertEquals(LocationSelectActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("Beijing", open.intent.getStringExtra("city_name"));
        Intent data = selectArea(open.intent, R.id.btn_ok, 1, 1);
        assertEquals("Haidian", data.getStringExtra("area_name"));
        // Feeding the result back to the screen shows the area and adds it to the next search.
        shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, data);
        assertEquals("Haidian", text(page(a), R.id.advance_cond));
        click(page(a), R.id.btn_submit);
        assertEquals("Haidian", shadowOf(a).getNextStartedActivity().getStringExtra("area_name"));

        // a station: shown cut to 10 letters, sent whole; a group's item; no type; no restriction
        data = selectArea(open.intent, R.id.btn_ok, 2, 1);
        shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, data);
        // The label shows only the first ten characters of a long station name, while the search
        // sends the whole name.
        assertEquals("Beijing We", text(page(a), R.id.advance_cond));
        click(page(a), R.id.btn_submit);
        assertEquals("Beijing West Railway Station", shadowOf(a).getNextStartedActivity().getStringExtra("area_name"));
        // Type 3 has a second level: row 0 of list 2 opens list 3, and row 1 there is the area.
        assertEquals("Guomao", selectArea(open.intent, R.id.btn_ok, 3, 0, 1).getStringExtra("area_name"));
        // Type 0, no restriction, returns an empty area name.
        assertEquals("", selectArea(open.intent, R.id.btn_ok, 0).getStringExtra("area_name"));
        // a new type after a pick of a district further down: the new type's first item
        LocationSelectActivity s = Robolectric.buildActivity(LocationSelectActivity.class, open.intent).setup().get();
        // After a district is chosen further down, picking type 2 alone returns the first station
        // rather than the earlier district.
        pick(root(s), 1, 2);
        pick(root(s), 2);
        click(root(s), R.id.btn_ok);
        assertEquals("Beijing Railway Station", shadowOf(s).getResultIntent().getStringExtra("area_name"));
        // Closing gives no OK result.
        assertNull(selectArea(open.intent, R.id.btn_close, 1, 2));
        // A cancelled result clears the area held from the earlier station pick, so the next
        // search has no area extra.
        shadowOf(a).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        click(page(a), R.id.btn_submit);
        assertFalse(shadowOf(a).getNextStartedActivity().hasExtra("area_name"));

        // another city drops the area
        shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, data);
        hotCity(openCityDialog(a), 1).performClick();
        idle();
        assertEquals("", text(page(a), R.id.advance_cond));
        click(page(a), R.id.btn_submit);
        assertFalse(shadowOf(a).getNextStartedActivity().hasExtra("area_name"));
    }

    @Test
    public void areaFilterScreenAndAreaDialogWorkTheSameWay() throws Exception {
        // The filter screen takes the same city extra but returns the area under the key "an".
        Intent open = new Intent(app, HotelAreaFilterActivity.class).putExtra("city_name", "Beijing");
        // Each pick set pairs with the name at the same index: a district, the first station, a
        // group's item and no restriction.
        int[][] picks = { { 1, 1 }, { 2, 0 }, { 3, 0, 1 }, { 0 } };
        String[] names = { "Haidian", "Beijing Railway Station", "Guomao", "" };
        for (int i = 0; i < picks.length; i++) {
            HotelAreaFilterActivity f = Robolectric.buildActivity(HotelAreaFilterActivity.class, open).setup().get();
            assertEquals(TYPES, rows(root(f), R.id.listview1));
            pick(root(f), picks[i]);
            click(root(f), R.id.btn_ok);
            assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
            assertEquals(names[i], shadowOf(f).getResultIntent().getStringExtra("an"));
        }
        HotelAreaFilterActivity f = Robolectric.buildActivity(HotelAreaFilterActivity.class, open).setup().get();
        pick(root(f), 1, 2);
        pick(root(f), 2);
        click(root(f), R.id.btn_ok);
        assertEquals("Beijing Railway Station", shadowOf(f).getResultIntent().getStringExtra("an"));
        f = Robolectric.buildActivity(HotelAreaFilterActivity.class, open).setup().get();
        click(root(f), R.id.btn_close);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(f).getResultCode());

        HotelQueryActivity a = cityTab(0);
        // The dialog with id 5 shows the same lists inside the query screen.
        a.showDialog(5);
        idle();
        Dialog d = dialog();
        assertEquals(TYPES, rows(root(d), R.id.listview1));
        pick(root(d), 3);
        // Type 3 fills the third list straight away with the group's items.
        assertEquals("[Wangfujing, Guomao]", rows(root(d), R.id.listview3));
        pick(root(d), 1, 2);
        pick(root(d), 2);
        click(root(d), R.id.btn_ok);
        assertFalse(d.isShowing());
        assertEquals("Beijing Railway Station", text(page(a), R.id.advance_cond));
        click(page(a), R.id.btn_submit);
        assertEquals("Beijing Railway Station", shadowOf(a).getNextStartedActivity().getStringExtra("area_name"));
        a.showDialog(5);
        idle();
        click(root(dialog()), R.id.btn_close);
        // Closing the dialog keeps the area chosen before.
        assertEquals("Beijing Railway Station", a.areaName);
    }

    @Test
    public void withoutNetworkSearchIsDisabledUntilTheConnectionReturns() throws Exception {
        // Set before the launch; the sticky broadcast gives the new screen the offline state when
        // it registers.
        network(false);
        HotelQueryActivity a = openQuery(true);
        assertEquals(View.VISIBLE, a.noNetworkWarning.getVisibility());
        assertFalse(a.mapSubmitButton.isEnabled());
        click(root(a), R.id.btn_query_normal);
        assertFalse(a.querySubmitButton.isEnabled());
        assertEquals(View.VISIBLE, a.noNetworkWarning.getVisibility());
        click(root(a), R.id.btn_query_discount);
        // The warning is hidden on the orders tab and comes back on a search tab.
        assertEquals(View.GONE, a.noNetworkWarning.getVisibility());
        click(root(a), R.id.btn_query_normal);
        assertEquals(View.VISIBLE, a.noNetworkWarning.getVisibility());
        network(true);
        // Restoring the connection hides the warning and enables both search buttons.
        assertEquals(View.GONE, a.noNetworkWarning.getVisibility());
        assertTrue(a.mapSubmitButton.isEnabled() && a.querySubmitButton.isEnabled());
    }

    private String stored(String key) {
        // Reads the persisted value through the settings provider, so saving is checked apart from
        // the in-memory LocalConfig.
        Cursor c = app.getContentResolver().query(LocalSettingsColumns.CONTENT_URI, new String[] { "value" }, "key = ?",
                new String[] { key }, null);
        // Assumes the key exists; a missing row would fail when the value is read.
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }

    @Test
    public void firstStartOfTheDayChecksTheVersionSavesTheServerInfoAndOffersTheUpdate() throws Exception {
        AppTestSupport.startServer();
        // Clearing the stored URL means the value checked later can only come from the server's
        // answer.
        AppTestSupport.setSetting("hotel_url", "");
        HotelQueryActivity a = openQuery(false);
        // behind the wait dialog (the looper idles during setup, so the check may be over already)
        Dialog wait = a.waitDialog;
        assertEquals("Checking for updates…", text(root(wait), R.id.tv_wait_content));
        AppTestSupport.waitFor(() -> dialog() instanceof UpdateDialog);
        assertFalse(wait.isShowing());
        // Each key must match both in LocalConfig and in the provider.
        String[][] saved = { { "hot_line", "4008001234" }, { "tip_info", "Welcome to HotelBuddy: hotels in Beijing and Shanghai." },
                { "hotel_url", HotelStub.hotelUrl() }, { "hotel_account", "ewandroid" }, { "soft_active", "1" } };
        for (String[] kv : saved) {
            assertEquals(kv[0], kv[1], LocalConfig.getInstance().getSetting(kv[0]));
            assertEquals(kv[0], kv[1], stored(kv[0]));
        }
        // the next check sends the stored activity id
        ArrayList<NameValuePair> sent = new ArrayList<NameValuePair>();
        // The next request built from the saved server info must carry request type 1.
        a.serverInfo.addRequestParams(sent);
        assertTrue(sent.contains(new BasicNameValuePair("reqtype", "1")));
        // The check saves today's date as its time, so a later start the same day skips it.
        assertTrue(stored("check_update_time").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        Dialog update = dialog();
        assertTrue(update.isShowing());
        TextView desc = (TextView) update.findViewById(R.id.tv_update_desc);
        assertTrue(desc.getText().toString().contains("Version 1.1: faster search and a map of nearby hotels."));
        // The description carries inline images; the first one's intrinsic width is checked.
        ImageSpan[] images = ((Spanned) desc.getText()).getSpans(0, desc.length(), ImageSpan.class);
        assertEquals(120, images[0].getDrawable().getIntrinsicWidth());
        click(root(update), R.id.btn_update_refuse);
        assertFalse(update.isShowing());

        // checked today: the next start does not check
        ShadowDialog.reset();
        openQuery(false);
        assertNull(dialog());
    }

    @Test
    public void menuItemChecksAndAcceptDownloadsAndInstallsTheApk() throws Exception {
        AppTestSupport.startServer();
        HotelQueryActivity a = openQuery(true);
        assertNull(dialog());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.item_check_update));
        assertTrue(a.waitDialog.isShowing());
        AppTestSupport.waitFor(() -> dialog() instanceof UpdateDialog);
        // The file is deleted first so the bytes read later come from this download.
        File apk = new File(Environment.getExternalStorageDirectory(), "HotelBuddy-1.1.apk");
        apk.delete();
        Dialog update = dialog();
        click(root(update), R.id.btn_update_accept);
        assertFalse(update.isShowing());
        // The install intent is started after the download finishes, so the test polls for it.
        AppTestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(apk)) {
            assertEquals(2, in.read(head));
        }
        // An APK is a ZIP archive, so the file must begin with the two ZIP signature bytes.
        assertEquals("PK", new String(head, "US-ASCII"));

        // without a connection the item shows the error and checks nothing
        network(false);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.item_check_update));
        // Offline, the menu item only shows the toast, and the update dialog from before stays
        // closed.
        assertEquals("No network connection is available.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog().isShowing());
    }

    private void saveOrder(String id, String hotel, String room, String rooms, String total, String in, String out,
            String status) {
        // Alternating column names and values; every order gets the same address, contact and
        // order time, and only the given fields differ.
        String[] kv = { "order_id", id, "hotel_name", hotel, "hotel_addr", "1 Road", "room_type_id", "1", "room_type", room,
                "checkin_date", in + " 00:00:00", "checkout_date", out + " 00:00:00", "arrival_early_time", in + " 14:00",
                "arrival_late_time", in + " 18:00", "room_num", rooms, "total_price", total, "order_time",
                "2024-05-01 10:00:00", "contact", "Li Wei", "contact_tel", "13800000000", "vouch_money", "0",
                "last_cancel_time", "", "status", status };
        ContentValues values = new ContentValues();
        // Even indexes are keys and the following odd index is the value.
        for (int i = 0; i < kv.length; i += 2) {
            values.put(kv[i], kv[i + 1]);
        }
        app.getContentResolver().insert(OrderListContract.CONTENT_URI, values);
    }

    @Test
    public void ordersTabListsSavedOrdersOrTheEmptyText() throws Exception {
        HotelQueryActivity a = openQuery(true);
        click(root(a), R.id.btn_query_discount);
        // With no saved orders only the empty text is visible, and the list and cancel tip are
        // hidden.
        assertEquals(View.VISIBLE, page(a).findViewById(R.id.tv_no_history_order).getVisibility());
        assertEquals(View.GONE, page(a).findViewById(R.id.lv_order_detail).getVisibility());
        assertEquals(View.GONE, page(a).findViewById(R.id.tv_cancel_tip).getVisibility());

        saveOrder("A1001", "Wangfujing Grand Hotel", "Deluxe King", "1", "1560", "2024-06-01", "2024-06-03", "Submit");
        saveOrder("A1002", "Bund Riverside Hotel", "Deluxe Twin", "2", "1720", "2024-07-10", "2024-07-11", "E");
        // A new launch reads the orders saved after the first one.
        a = openQuery(true);
        click(root(a), R.id.btn_query_discount);
        ListView list = (ListView) page(a).findViewById(R.id.lv_order_detail);
        assertEquals(View.GONE, page(a).findViewById(R.id.tv_no_history_order).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is the second order saved: its price gets a currency prefix, its dates lose the
        // time, and status E shows as Cancelled.
        String[] shown = { "Bund Riverside Hotel", "Deluxe Twin", "¥ 1720", "2024-07-10", "2024-07-11", "2024-05-01 10:00:00",
                "Cancelled" };
        int[] ids = { R.id.tv_odi_hotel_name, R.id.tv_odi_room_type, R.id.tv_odi_price, R.id.tv_odi_checkin_date,
                R.id.tv_odi_checkout_date, R.id.tv_odi_order_date, R.id.tv_odi_status };
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(row, ids[i]));
        }
        // Status "Submit" is shown as "Submitted".
        assertEquals("Submitted", text(list.getAdapter().getView(0, null, list), R.id.tv_odi_status));
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(HotelOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A tap on a row opens the detail screen with that order's id.
        assertEquals("A1002", detail.getStringExtra("order_id"));
    }

    private static void pressBack(HotelQueryActivity a) {
        // Sends both the down and the up event, as a real key press does.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void backTwiceLeavesAndTheHotLineIsDialled() throws Exception {
        HotelQueryActivity a = openQuery(true);
        pressBack(a);
        // The first press only warns; the second within the time limit finishes the screen.
        assertEquals("Press Back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        pressBack(a);
        assertTrue(a.isFinishing());

        click(root(openQuery(true)), R.id.btn_tel_order);
        // With no hot line stored, the default number is dialled; this start is recorded on the
        // application.
        assertEquals("tel:4000000000", shadowOf(app).getNextStartedActivity().getDataString());
        // A new process drops the previous launch so the stored hot line is read afresh.
        AppTestSupport.newProcess();
        AppTestSupport.setSetting("hot_line", "800-123-4567");
        a = openQuery(true);
        click(page(a), R.id.btn_tel);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The stored number is dialled with its dashes removed.
        assertEquals("tel:8001234567", dial.getDataString());
    }
}
