/*
 * Runs the hotel search flow end to end under Robolectric. Each test starts a fresh process and
 * the test server, and stores a list page size of five. It then searches a city from the query
 * screen's city tab and checks the list screen that opens. The search helper captures the intent
 * that the query screen starts and builds the list activity from it. It then runs the main looper
 * until hotel rows or the empty-state text appear. The five-row assertion relies on the page size
 * stored in setUp.
 */
package com.taldavel.hotelbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        AppTestSupport.startServer();
        AppTestSupport.setSetting("page_size_in_list", "5");
    }

    /** Searches the city on the query screen's city tab and returns the list screen with its rows loaded. */
    private static HotelListActivity search(String city) throws Exception {
        HotelQueryActivity query = AppTestSupport.launch();
        query.findViewById(R.id.btn_query_normal).performClick();
        query.addressInput.setText(city);
        query.querySubmitButton.performClick();
        // The query screen does not start the list screen itself here. Robolectric records the
        // intent, which is checked for its target class and then used to build the list activity.
        Intent toList = shadowOf(query).getNextStartedActivity();
        assertEquals(HotelListActivity.class.getName(), toList.getComponent().getClassName());
        HotelListActivity list = Robolectric.buildActivity(HotelListActivity.class, toList).setup().get();
        ListView view = list.hotelListView;
        // Waits up to 200 rounds of 50 ms, about ten seconds, while the adapter holds only footer
        // views and the empty-state text is hidden. Each round sleeps and then runs the main
        // looper's queued tasks so posted results can reach the list. If neither appears in time,
        // the method still returns and the caller's assertions fail.
        for (int i = 0; i < 200 && view.getAdapter().getCount() == view.getFooterViewsCount()
                && list.findViewById(R.id.tv_no_hotels).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void searchingACityListsTheFirstPageOfItsHotels() throws Exception {
        HotelListActivity list = search("Beijing");
        ListView view = list.hotelListView;
        assertEquals(View.VISIBLE, view.getVisibility());
        // The adapter counts footer views too, so they are subtracted to leave hotel rows. A full
        // first page at page size 5 gives 5.
        assertEquals(5, view.getAdapter().getCount() - view.getFooterViewsCount());
        // Passing null as convertView makes the adapter inflate a fresh row for position 0, so the
        // list does not need to be laid out.
        View row = view.getAdapter().getView(0, null, view);
        assertTrue(text(row, R.id.hotel_name).length() > 0);
        assertTrue(((RatingBar) row.findViewById(R.id.hotel_star)).getRating() >= 2);
        assertTrue(Float.parseFloat(text(row, R.id.hotel_price)) > 0);
    }

    @Test
    public void aCityWithoutHotelsShowsTheEmptyState() throws Exception {
        HotelListActivity list = search("Chengdu");
        assertEquals(View.GONE, list.hotelListView.getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_hotels).getVisibility());
    }
}
