/*
 * Robolectric tests for the booking flow, run against the stub server. The order form is opened
 * either as the details screen's room button opens it or as a list row does (from_details false),
 * and in that case the form fetches the room itself. submit() fills the contact fields, clicks
 * submit and returns the intent that was started, or null when a check refused it. result() builds
 * the result screen and waits until its submit thread has reported. Orders made earlier in a test
 * use up rooms on the server, and later steps depend on that order.
 */
package com.taldavel.hotelbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.taldavel.hotelbuddy.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavel.hotelbuddy.utils.CommonUtils;
import com.taldavel.hotelbuddy.utils.OrderListContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HotelOrderActivityTest {
    /**
     * One day in milliseconds; stays are built from whole days counted from now.
     */
    private static final long DAY = 86400000L;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        AppTestSupport.startServer();
        // The splash loads the settings and the image cache, as it does before any order screen
        Robolectric.buildActivity(HotelBuddyActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The splash's own navigation intent is cleared so that getNextStartedActivity in the
        // tests returns only intents the test caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static Intent stay(Intent intent, String hotelId, int fromDay, int nights) {
        // fromDay * DAY is computed as a long, and checkout follows after `nights` whole days:
        // fromDay 3 with nights 2 gives check-in in three days and checkout in five.
        long in = System.currentTimeMillis() + fromDay * DAY;
        return intent.putExtra("hotel_id", hotelId).putExtra("checkin_date", in)
                .putExtra("checkout_date", in + nights * DAY);
    }

    /** The order form as the details screen's Book button opens it (the detail passed as text). */
    private static HotelOrderActivity fromDetails(String hotelId, int room, int fromDay, int nights) throws Exception {
        HotelDetailsActivity details = Robolectric.buildActivity(HotelDetailsActivity.class,
                stay(new Intent(), hotelId, fromDay, nights)).setup().get();
        // The details screen fills its room adapter from a worker thread, so the Book button only
        // exists once roomTypeAdapter is set.
        waitFor(() -> details.roomTypeAdapter != null);
        // The room's row is built with a throwaway FrameLayout parent, and its order button puts
        // the chosen room into the intent the details screen starts.
        details.roomTypeAdapter.getView(room, null, new FrameLayout(details))
                .findViewById(R.id.btn_hotel_order).performClick();
        return Robolectric.buildActivity(HotelOrderActivity.class, shadowOf(details).getNextStartedActivity())
                .setup().get();
    }

    /** The order form as a list row's order button opens it: the detail is fetched from the server. */
    private static HotelOrderActivity fromList(String hotelId, int fromDay, int nights) throws Exception {
        HotelOrderActivity order = Robolectric.buildActivity(HotelOrderActivity.class,
                stay(new Intent().putExtra("from_details", false), hotelId, fromDay, nights)).setup().get();
        // roomType becomes non-null once the form's own fetch has picked a room.
        waitFor(() -> order.roomType != null);
        return order;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling the main looper lets the click's posted updates, such as closing the dialog, land
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickArrival(HotelOrderActivity order, int range) {
        order.findViewById(R.id.ib_order_arrive_time).performClick();
        // The arrival dialog's positions are ranges, such as 1 for 20:00 ~ Next day 06:00 on the
        // room tested below.
        pick((ListView) order.arriveTimeDialog.findViewById(R.id.my_list_view), range);
    }

    private static Intent submit(HotelOrderActivity order, String name, String mobile, String nation) {
        order.contactNameInput.setText(name);
        order.contactTeleInput.setText(mobile);
        order.nationEdit.setText(nation);
        order.submitButton.performClick();
        // Returns null when validation stops the submit, because no activity is started then.
        return shadowOf(order).getNextStartedActivity();
    }

    /** The result screen for the given intent, once its submit thread has reported. */
    private static HotelOrderResultActivity result(Intent intent) throws Exception {
        HotelOrderResultActivity result = Robolectric.buildActivity(HotelOrderResultActivity.class, intent)
                .setup().get();
        // The result text becomes visible only after the submit thread has reported, so its
        // visibility marks the reply.
        waitFor(() -> result.resultInfoView.getVisibility() == View.VISIBLE);
        return result;
    }

    private static void expiry(CreditCardInformatioActivity card, int year, int month) {
        card.findViewById(R.id.tv_cc_valid_year).performClick();
        // The year and month dialogs are managed dialogs looked up by ids 2 and 3, and their
        // positions count from the current year and from January.
        pick((ListView) shadowOf(card).getDialogById(2).findViewById(R.id.my_list_view), year);
        card.findViewById(R.id.tv_cc_valid_month).performClick();
        pick((ListView) shadowOf(card).getDialogById(3).findViewById(R.id.my_list_view), month);
    }

    private static String money(float amount) {
        // Amounts are formatted with the same helper the screens use, so expected texts match
        // exactly.
        return CommonUtils.floatToString(amount);
    }

    @Test
    public void orderFormOpensFromDetailsOrListAndTheRoomDialogChangesTheRoom() throws Exception {
        // Room position 2 of hotel 101 for two nights from tomorrow; the total shown is the room's
        // totalPrice for the whole stay.
        HotelOrderActivity order = fromDetails("101", 2, 1, 2);
        assertEquals("Superior Twin", text(order, R.id.tv_order_room_type));
        assertEquals(money(order.roomType.totalPrice), text(order, R.id.tv_order_total_money));

        order = fromList("102", 1, 1);
        assertEquals("Courtyard Double", text(order, R.id.tv_order_room_type));
        order.findViewById(R.id.tv_order_room_type).performClick();
        ListView rooms = (ListView) order.roomTypeDialog.findViewById(R.id.my_list_view);
        assertEquals(2, rooms.getCount());
        // Choosing a full room keeps both the dialog and the room chosen before.
        pick(rooms, 1); // the Family Room is full
        assertEquals("This room type is fully booked.", ShadowToast.getTextOfLatestToast());
        assertTrue(order.roomTypeDialog.isShowing());
        assertEquals("Courtyard Double", text(order, R.id.tv_order_room_type));
        pick(rooms, 0);
        assertFalse(order.roomTypeDialog.isShowing());
        order.findViewById(R.id.ib_order_number_add).performClick();
        // One press of add makes two rooms, so the total is the stay price doubled.
        assertEquals(money(order.roomType.totalPrice * 2), text(order, R.id.tv_order_total_money));

        // A hotel none of whose rooms is bookable: the full-room message, and the form closes
        HotelOrderActivity full = Robolectric.buildActivity(HotelOrderActivity.class,
                stay(new Intent().putExtra("from_details", false), "112", 1, 1)).setup().get();
        // The form finishes on its own when the hotel has no bookable room; waitFor polls until
        // that happens.
        waitFor(full::isFinishing);
        assertEquals("This room type is fully booked.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void raisingTheRoomCountAsksTheServerAndARefusalKeepsTheOldCount() throws Exception {
        // One of the two Park Suites is taken for the second night of the later stay
        assertEquals(View.GONE, result(submit(fromDetails("106", 1, 4, 1), "Zhang San", "13812345678", ""))
                .telOrderButton.getVisibility());

        // Nights 3 and 4 overlap the booking just made, so the server refuses a second room: the
        // count stays 1 and the total is unchanged.
        HotelOrderActivity order = fromDetails("106", 1, 3, 2);
        String total = text(order, R.id.tv_order_total_money);
        order.findViewById(R.id.ib_order_number_add).performClick();
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_error_msg_number).getVisibility());
        assertEquals(1, order.roomCount);
        assertEquals(total, text(order, R.id.tv_order_total_money));

        order = fromDetails("106", 1, 6, 1);
        // Typed counts are checked too: 3 is refused and leaves roomCount at 1, while 2 is
        // accepted.
        order.roomCountInput.setText("3");
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_error_msg_number).getVisibility());
        assertEquals(1, order.roomCount);
        order.roomCountInput.setText("2");
        assertEquals(View.GONE, order.findViewById(R.id.tv_error_msg_number).getVisibility());
        assertEquals(2, order.roomCount);
        // Two presses of minus from 2 stop at 1, and the input field and total follow the count.
        order.findViewById(R.id.ib_order_number_minus).performClick();
        order.findViewById(R.id.ib_order_number_minus).performClick();
        assertEquals(1, order.roomCount);
        assertEquals("1", order.roomCountInput.getText().toString());
        assertEquals(money(order.roomType.totalPrice), text(order, R.id.tv_order_total_money));
    }

    @Test
    public void arrivalOptionsAndRoomRulesDecideTheGuarantee() throws Exception {
        // Grand Deluxe: a card for arrival after 20:00 or for 3 rooms, the first night's price
        HotelOrderActivity order = fromDetails("104", 0, 1, 2);
        View vouch = order.findViewById(R.id.ll_vouch_set);
        // The arrival options come from the room's rules, shown as their start times.
        assertEquals("[14:00, 20:00, Next day 06:00]", order.arriveTimeOptions.toString());
        assertEquals(View.GONE, vouch.getVisibility());
        assertEquals("Submit order", order.submitButton.getText().toString());
        pickArrival(order, 1);
        assertEquals("20:00 ~ Next day 06:00", text(order, R.id.tv_order_arrive_time));
        assertEquals(View.VISIBLE, vouch.getVisibility());
        assertEquals("Next", order.submitButton.getText().toString());
        // The guarantee is charged at the first night's price when only the late arrival triggers
        // it.
        assertEquals("Guarantee (first night): " + money(order.roomType.firstDayPrice),
                text(order, R.id.tv_order_detail_vouch_money));
        pickArrival(order, 0);
        assertEquals(View.GONE, vouch.getVisibility());
        order.findViewById(R.id.ib_order_number_add).performClick();
        order.findViewById(R.id.ib_order_number_add).performClick();
        assertEquals("Next", order.submitButton.getText().toString());
        // Three rooms trigger the guarantee even with an early arrival, and the amount is three
        // first nights.
        assertEquals("Guarantee (first night): " + money(order.roomType.firstDayPrice * 3),
                text(order, R.id.tv_order_detail_vouch_money));

        // Executive Suite: always a card, for the whole stay; Superior Twin: none (also when picked in the
        // dialog), and four options
        order = fromDetails("101", 1, 1, 2);
        // A room that always needs a card is charged the whole stay, and its form shows Next from
        // the start.
        assertEquals("[14:00, 19:00]", order.arriveTimeOptions.toString());
        assertEquals("Guarantee (whole stay): " + money(order.roomType.totalPrice),
                text(order, R.id.tv_order_detail_vouch_money));
        assertEquals("Next", order.submitButton.getText().toString());
        order.findViewById(R.id.tv_order_room_type).performClick();
        // Picking the Superior Twin in the room dialog redoes the guarantee, the options and the
        // button text for that room.
        pick((ListView) order.roomTypeDialog.findViewById(R.id.my_list_view), 2);
        assertEquals(View.GONE, order.findViewById(R.id.ll_vouch_set).getVisibility());
        assertEquals("[14:00, 19:00, 23:59, Next day 06:00]", order.arriveTimeOptions.toString());
        assertEquals("Submit order", order.submitButton.getText().toString());
        assertEquals(HotelOrderResultActivity.class.getName(),
                submit(order, "Tom Li", "13812345678", "").getComponent().getClassName());
        // Check-in today: the options start at the next full hour half an hour from now, at 14:00 at the earliest
        order = fromDetails("101", 2, 0, 1);
        // The first option is the next full hour 30 minutes from now, never earlier than 14:00 and
        // at most 23:59. At 15:40, 16:10 has minutes over zero, giving 17:00; at 09:10, 09:40
        // gives 10, which is 14:00 or earlier and so shows 14:00; at 23:10, 23:40 gives 24, which
        // shows 23:59.
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 30);
        int hour = soon.get(Calendar.HOUR_OF_DAY) + (soon.get(Calendar.MINUTE) > 0 ? 1 : 0);
        assertEquals(hour <= 14 ? "14:00" : hour < 24 ? hour + ":00" : "23:59", order.arriveTimeOptions.get(0));
    }

    @Test
    public void contactNameMobileAndNationalityAreChecked() throws Exception {
        // This room asks the nationality, so the field is shown and is checked last.
        HotelOrderActivity order = fromDetails("104", 0, 8, 1);
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_nationality).getVisibility());
        String[][] cases = {
                { "Tom", "13812345678", "Germany", "Please enter the contact's full name." },
                { "Tom Li", "1381234567", "Germany", "Please enter a valid mobile number." },
                { "Tom Li", "12812345678", "Germany", "Please enter a valid mobile number." },
                { "Tom Li", "13812345678", "", "Please enter the nationality." } };
        for (String[] c : cases) {
            // Each case is refused with no activity started, and its message appears in the guest
            // error text.
            assertEquals(null, submit(order, c[0], c[1], c[2]));
            assertEquals(c[3], text(order, R.id.tv_error_guest_info));
        }
        Intent next = submit(order, "Tom Li", "18912345678", "Germany");
        // A valid form goes to the result screen, with the typed nationality in GuestNationality0.
        assertEquals(HotelOrderResultActivity.class.getName() + " Germany",
                next.getComponent().getClassName() + " " + next.getStringExtra("GuestNationality0"));
        // A room that asks no nationality sends the default one
        order = fromDetails("101", 2, 8, 1);
        assertEquals(View.GONE, order.findViewById(R.id.ll_nationality).getVisibility());
        // The field is hidden for this room and the submit sends China.
        assertEquals("China", submit(order, "Tom Li", "15912345678", "").getStringExtra("GuestNationality0"));
        // Changed in the dialog to the Executive Suite, which asks it
        order.findViewById(R.id.tv_order_room_type).performClick();
        pick((ListView) order.roomTypeDialog.findViewById(R.id.my_list_view), 1);
        assertEquals(View.VISIBLE, order.findViewById(R.id.ll_nationality).getVisibility());
        next = submit(order, "Tom Li", "15912345678", "Germany");
        // The Executive Suite needs a card, so the submit goes to the card screen and still
        // carries the nationality.
        assertEquals(CreditCardInformatioActivity.class.getName() + " Germany",
                next.getComponent().getClassName() + " " + next.getStringExtra("GuestNationality0"));
    }

    @Test
    public void aGuaranteedOrderTakesACardCheckedFieldByFieldThenGetsTheResult() throws Exception {
        // Deluxe King: a card for arrival after 18:00, the first night's price
        HotelOrderActivity order = fromDetails("101", 0, 10, 1);
        // Position 1 is an arrival after 18:00, which makes this Deluxe King order guaranteed, so
        // submit goes to the card screen.
        pickArrival(order, 1);
        Intent toCard = submit(order, "Tom Li", "13812345678", "");
        assertEquals(CreditCardInformatioActivity.class.getName(), toCard.getComponent().getClassName());
        CreditCardInformatioActivity card = Robolectric.buildActivity(CreditCardInformatioActivity.class, toCard)
                .setup().get();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The expiry year starts at next year.
        assertEquals(String.valueOf(year + 1), text(card, R.id.tv_cc_valid_year));
        String[][] cases = {
                { "4111111111111112", "123", "Li Lei", "110105800101123", "Please enter a valid credit card number." },
                { "4111111111111111", "12", "Li Lei", "110105800101123", "The security code must have 3 digits." },
                { "4111111111111111", "123", "Li", "110105800101123", "Please enter the card holder's name." },
                { "4111111111111111", "123", "Li Lei", "110105198001011230", "Please enter a valid ID card number." } };
        // All four fields are filled each time and only one is wrong, so the message shown belongs
        // to that field.
        for (String[] c : cases) {
            card.cardNoInput.setText(c[0]);
            card.verifyCodeInput.setText(c[1]);
            card.ownerInput.setText(c[2]);
            card.idNoInput.setText(c[3]);
            card.findViewById(R.id.btn_submit_order).performClick();
            assertEquals(c[4], text(card, R.id.tv_error_credit_info));
        }
        // A valid ID number is set, so from here on only the expiry can stop the submit.
        card.idNoInput.setText("110105198001011238");
        expiry(card, 2, 2);
        // Year position 2 is two years on, and month position 2 shows as 03.
        assertEquals(year + 2 + "/03", text(card, R.id.tv_cc_valid_year) + "/" + text(card, R.id.tv_cc_valid_month));
        // A past month of this year is refused (January has none); reset shows and keeps this month of this
        // year, through which the card is still valid
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so in May (4) position 3 picks April of this year; January
        // has no earlier month and skips the check.
        if (month > 0) {
            expiry(card, 0, month - 1);
            card.findViewById(R.id.btn_submit_order).performClick();
            assertEquals("Please choose a valid expiry month.", text(card, R.id.tv_error_credit_info));
        }
        // Reset goes back to the current year and month, which are still accepted, so the submit
        // that follows starts the result screen.
        card.findViewById(R.id.iv_del_card_valid_date).performClick();
        assertEquals(String.valueOf(year), text(card, R.id.tv_cc_valid_year));
        card.findViewById(R.id.btn_submit_order).performClick();
        assertEquals(HotelOrderResultActivity.class.getName(),
                shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        // A later expiry is picked again so that the extras checked below carry known values.
        expiry(card, 2, 2);
        card.findViewById(R.id.btn_submit_order).performClick();
        Intent toResult = shadowOf(card).getNextStartedActivity();
        // The extras carry the month as a number from 1, so position 2 arrives as 3.
        assertEquals(year + 2 + "/3", toResult.getIntExtra("ValidYear", 0) + "/" + toResult.getIntExtra("ValidMonth", 0));
        HotelOrderResultActivity result = result(toResult);
        assertTrue(result.orderNoView.getText().toString().startsWith("HB"));
        assertEquals(View.GONE, result.telOrderButton.getVisibility());
        String day = toResult.getStringExtra("CheckInDate").substring(0, 10);
        // The cancellation deadline is built from the first ten characters of the CheckInDate
        // extra, the date part.
        assertEquals("Free cancellation until " + day + " 12:00:00", result.cancelTimeView.getText().toString());
        assertEquals(View.VISIBLE, result.vouchMoneyRow.getVisibility());
        // The result repeats the guarantee, which here is one first night.
        assertEquals(money(order.roomType.firstDayPrice), result.vouchMoneyView.getText().toString());
    }

    @Test
    public void aRefusedOrderShowsItsMessageWithDialAndOkReturnsToTheQuery() throws Exception {
        // The first order takes every Smart Queen of the night, so the second is refused
        HotelOrderActivity all = fromDetails("108", 0, 12, 1);
        // Both forms are opened before either is submitted, so the second form still offers the
        // room the first one takes.
        HotelOrderActivity one = fromDetails("108", 0, 12, 1);
        all.roomCountInput.setText("7");
        assertEquals(7, all.roomCount);
        HotelOrderResultActivity taken = result(submit(all, "Tom Li", "13812345678", ""));
        HotelOrderResultActivity refused = result(submit(one, "Tom Li", "13812345678", ""));
        // A refused order shows order number 0 and the failure message, and its dial button uses
        // the bundled number.
        assertEquals("0", refused.orderNoView.getText().toString());
        assertEquals("The booking failed.", refused.resultInfoView.getText().toString());
        refused.telOrderButton.performClick();
        Intent dial = shadowOf(refused).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        refused.findViewById(R.id.btn_order_result_ok).performClick();
        Intent back = shadowOf(refused).getNextStartedActivity();
        assertEquals(HotelQueryActivity.class.getName(), back.getComponent().getClassName());
        // OK returns to the query screen with exactly CLEAR_TOP set and finishes the result
        // screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertTrue(refused.isFinishing());
        // Only the taken order is saved, with status Submit; a list row now opens on the next free room
        try (Cursor saved = RuntimeEnvironment.getApplication().getContentResolver().query(OrderListContract.CONTENT_URI,
                new String[] { "order_id", "status", "room_num", "total_price" }, null, null, null)) {
            assertTrue(saved.moveToFirst());
            // The saved row holds the server's order number, status Submit, 7 rooms and seven
            // times the stay price, and no refused order is stored.
            assertEquals(taken.orderNoView.getText() + " Submit 7 " + money(all.roomType.totalPrice * 7),
                    saved.getString(0) + " " + saved.getString(1) + " " + saved.getInt(2) + " " + saved.getString(3));
            assertFalse(saved.moveToNext());
        }
        // With every Smart Queen taken for that night, the list path now opens on the Smart Suite.
        assertEquals("Smart Suite", text(fromList("108", 12, 1), R.id.tv_order_room_type));
    }

    @Test
    public void savedOrdersAreListedOpenedAndReloaded() throws Exception {
        HotelOrderActivity order = fromDetails("107", 0, 14, 2);
        order.findViewById(R.id.ib_order_number_add).performClick();
        // Two rooms for two nights, so the expected total is twice one room's stay price.
        String total = money(order.roomType.totalPrice * 2);
        String id = result(submit(order, "Tom Li", "13812345678", "")).orderNoView.getText().toString();
        HotelHistoryOrderActivity history = Robolectric.buildActivity(HotelHistoryOrderActivity.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.lv_order_detail);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Business Twin", ((TextView) row.findViewById(R.id.tv_odi_room_type)).getText().toString());
        // The history row shows the yuan sign, a space, then the total.
        assertEquals("\u00a5 " + total, ((TextView) row.findViewById(R.id.tv_odi_price)).getText().toString());
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The row's dates use the full date-and-time pattern of the stay's check-in and checkout
        // millis.
        assertEquals(time.format(new Date(order.checkinMillis)) + " ~ " + time.format(new Date(order.checkoutMillis)),
                ((TextView) row.findViewById(R.id.tv_odi_checkin_date)).getText() + " ~ "
                        + ((TextView) row.findViewById(R.id.tv_odi_checkout_date)).getText());
        pick(list, 0);
        Intent open = shadowOf(history).getNextStartedActivity();
        // Opening a row passes the order id and its status to the detail screen.
        assertEquals(id + " Submit", open.getStringExtra("order_id") + " " + open.getStringExtra("order_status"));
        HotelOrderDetailActivity detail = Robolectric.buildActivity(HotelOrderDetailActivity.class, open).setup().get();
        // The detail screen shows dates with the weekday name, formatted here with the US locale.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.US);
        assertEquals(day.format(new Date(order.checkinMillis)), text(detail, R.id.tv_odi_checkin_date));
        assertEquals(day.format(new Date(order.checkoutMillis)), text(detail, R.id.tv_odi_checkout_date));
        assertEquals("2", text(detail, R.id.tv_odi_room_num));
        assertEquals("\u00a5 " + total, text(detail, R.id.tv_order_total_price));
        // For this two-night stay the room price shown is one room's stay price halved.
        assertEquals("\u00a5 " + money(order.roomType.totalPrice / 2), text(detail, R.id.tv_odi_room_price));

        result(submit(fromDetails("107", 0, 16, 1), "Tom Li", "13812345678", ""));
        // Refresh reloads the saved orders into the same list view and field, so the earlier
        // references see the second order.
        history.findViewById(R.id.btn_hotel_order_detail_refresh).performClick();
        assertEquals(2, list.getCount());
        assertEquals(2, history.orders.size());
    }
}
