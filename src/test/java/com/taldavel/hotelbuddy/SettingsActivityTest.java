/*
 * Tests the settings screen: the option summaries, the single-choice dialogs that change them,
 * saving, cancelling and leaving, the image-cache checkbox and clear button, and the hot-line
 * footer. Each test starts a new process and launches the splash before opening settings. The
 * options are table-driven. OPTIONS holds each row's view ids, indexes, expected summary and
 * stored value, and SEEDED holds what each row shows before any pick, in the same order. Stored
 * values are read back through the settings content provider by key. The image cache is seeded and
 * counted through its own provider URI. Dialogs are driven through Robolectric shadows, running
 * the main looper after each click.
 */
package com.taldavel.hotelbuddy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavel.hotelbuddy.utils.ImageCacheColumns;
import com.taldavel.hotelbuddy.utils.LocalSettingsColumns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /** Each option: summary view, its button, seeded index, index picked, summary then shown, key, stored value. */
    private static final Object[][] OPTIONS = {
            { R.id.tv_page_size_in_list, R.id.ib_page_size_in_list, 1, 2, "20 hotels", "page_size_in_list", "20" },
            { R.id.tv_load_images_in_list, R.id.ib_load_images_in_list, 3, 0, "Never", "load_images_in_list", "0" },
            { R.id.tv_auto_load_next_page, R.id.ib_auto_load_next_page, 1, 3, "Always", "auto_load_in_list", "3" },
            { R.id.tv_load_home_image, R.id.ib_load_home_image, 3, 2, "Mobile only", "load_home_image_in_detail", "2" },
            { R.id.tv_images_count_use_wifi, R.id.ib_images_count_use_wifi, 3, 1, "3 photos", "load_images_use_wifi", "3" },
            { R.id.tv_images_count_use_mobile, R.id.ib_images_count_use_mobile, 1, 2, "5 photos", "load_images_use_mobile",
                    "5" },
            { R.id.tv_search_range_in_map, R.id.ib_search_range_in_map, 2, 3, "5000 m", "search_range", "5000" },
            { R.id.tv_page_size_in_map, R.id.ib_page_size_in_map, 1, 0, "5 hotels", "page_size_in_map", "5" },
            { R.id.tv_image_cache_size, R.id.ib_image_cache_size, 2, 1, "100 images", "image_cache_size", "100" },
            { R.id.tv_image_cache_release, R.id.ib_image_cache_release, 1, 2, "50 images", "image_cache_release", "50" } };
    /**
     * SEEDED[i] is the summary of OPTIONS[i] before any pick, so both arrays must stay in the same
     * order. For example, entry 0, "10 hotels", belongs to the list page size, whose seeded index
     * is 1.
     */
    private static final String[] SEEDED = { "10 hotels", "Always", "Wi-Fi only", "Always", "10 photos", "3 photos",
            "2000 m", "10 hotels", "200 images", "20 images" };

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The returned Application supplies the content resolver used by stored, cachedImages and
        // cacheImages.
        app = AppTestSupport.newProcess();
    }

    /** The splash is what loads the settings and the image cache before any other screen opens. */
    private static void launchApp() {
        Robolectric.buildActivity(HotelBuddyActivity.class).setup();
    }

    private static SettingsActivity openSettings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String text(SettingsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the value column of the first settings row with the given key. The cursor is closed in
     * finally even if reading throws.
     */
    private String stored(String key) {
        Cursor c = app.getContentResolver().query(LocalSettingsColumns.CONTENT_URI, new String[] { "value" },
                "key = ?", new String[] { key }, null);
        try {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    private int cachedImages() {
        // Counts every row in the image cache, with no projection or filter.
        Cursor c = app.getContentResolver().query(ImageCacheColumns.CONTENT_URI, null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /**
     * Inserts n rows with file names h0.jpg, h1.jpg and so on, ids h0, h1 and so on, and a
     * three-byte payload, so a cache seeded with 3 reports exactly 3.
     */
    private void cacheImages(int n) {
        for (int i = 0; i < n; i++) {
            ContentValues cv = new ContentValues();
            cv.put("filename", "h" + i + ".jpg");
            cv.put("hid", "h" + i);
            cv.put("image_data", new byte[] { 1, 2, 3 });
            app.getContentResolver().insert(ImageCacheColumns.CONTENT_URI, cv);
        }
    }

    /** Opens the option's dialog by clicking the given view; returns the dialog's list. */
    private static ListView openDialog(SettingsActivity a, int viewId) {
        a.findViewById(viewId).performClick();
        // Runs the work posted by the click before asking the shadow which dialog was shown last,
        // then fetches that managed dialog by its id.
        shadowOf(Looper.getMainLooper()).idle();
        int id = shadowOf(a).getLastShownDialogId();
        Dialog d = shadowOf(a).getDialogById(id);
        // Android prepares a managed dialog at every showDialog; Robolectric only when it first creates it.
        a.onPrepareDialog(id, d);
        assertTrue(d.isShowing());
        // my_list_view is the dialog's list of choices, which the helpers below read and click.
        return (ListView) d.findViewById(R.id.my_list_view);
    }

    /** The row whose icon is the checked box. */
    private static int marked(ListView lv) {
        // found starts at -1, so a list with no checked icon returns -1. A second checked row
        // fails the inner assertion, so at most one index is returned.
        int found = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            ImageView icon = (ImageView) lv.getAdapter().getView(i, null, lv)
                    .findViewById(R.id.iv_single_choice_checked_icon);
            if (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.checkbox_checked) {
                assertEquals("one marked row", -1, found);
                found = i;
            }
        }
        return found;
    }

    private static void closeDialog() {
        // Cancelling closes the dialog without picking, so the summary and the mark are left
        // unchanged.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(ListView lv, int position) {
        // Passes a freshly inflated row as the clicked view and the position as both position and
        // id, then idles so the click's effects are applied.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCurrentSettingsAndCachedImageCount() {
        cacheImages(3);
        launchApp();
        SettingsActivity a = openSettings();
        for (int i = 0; i < OPTIONS.length; i++) {
            assertEquals(SEEDED[i], text(a, (Integer) OPTIONS[i][0]));
        }
        assertTrue(((CheckBox) a.findViewById(R.id.chk_use_image_cache)).isChecked());
        // The count reflects the three rows inserted before launch.
        assertEquals("Cached images: 3", text(a, R.id.tv_image_cache_count));
        assertTrue(a.findViewById(R.id.btn_clear_image_cache).isEnabled());
    }

    @Test
    public void everyOptionMarksItsOwnValueAndPickChangesOnlyItsSummaryAndKey() {
        launchApp();
        SettingsActivity a = openSettings();
        // shown holds the expected summary of every option as picks accumulate, starting from
        // SEEDED. After each pick the inner loop checks that only the picked option's summary
        // changed.
        String[] shown = SEEDED.clone();
        for (int i = 0; i < OPTIONS.length; i++) {
            Object[] o = OPTIONS[i];
            int seeded = (Integer) o[2];
            // Each option is opened twice, first through its summary text and then through its
            // button. Both ways must open a dialog that marks the seeded index.
            ListView lv = openDialog(a, (Integer) o[0]);
            assertEquals(o[5].toString(), seeded, marked(lv));
            pick(lv, seeded); // the current value: nothing changes, the dialog stays open
            assertTrue(o[5].toString(), ShadowDialog.getLatestDialog().isShowing());
            closeDialog();
            lv = openDialog(a, (Integer) o[1]);
            assertEquals(o[5].toString(), seeded, marked(lv));
            // Picking an index other than the current one closes the dialog.
            pick(lv, (Integer) o[3]);
            assertFalse(o[5].toString(), ShadowDialog.getLatestDialog().isShowing());
            shown[i] = (String) o[4];
            for (int j = 0; j < OPTIONS.length; j++) {
                assertEquals(o[5] + " -> " + OPTIONS[j][5], shown[j], text(a, (Integer) OPTIONS[j][0]));
            }
            // reopened, the dialog marks the new pick
            assertEquals(o[5].toString(), (int) (Integer) o[3], marked(openDialog(a, (Integer) o[1])));
            closeDialog();
        }
        // OK is pressed only after all ten picks, so the stored values checked below reflect the
        // whole batch.
        a.findViewById(R.id.btn_ok).performClick();
        for (Object[] o : OPTIONS) {
            assertEquals(o[5].toString(), o[6], stored((String) o[5]));
        }
    }

    @Test
    public void saveStoresValuesForOtherScreensAndLeavingWithoutSavingKeepsThem() throws Exception {
        launchApp();
        SettingsActivity a = openSettings();
        // Index 2 of the list page size option stores "20", as its OPTIONS row gives.
        pick(openDialog(a, R.id.tv_page_size_in_list), 2);
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("Settings saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("20", stored("page_size_in_list"));

        pick(openDialog(a, R.id.tv_page_size_in_list), 0);
        // Leaving by the back button after an unsaved pick of index 0 finishes the activity and
        // leaves "20" stored.
        a.findViewById(R.id.btn_settings_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals("20", stored("page_size_in_list"));

        // A new process and splash reload the settings from storage, so both LocalConfig and a new
        // settings screen show the saved 20.
        AppTestSupport.newProcess();
        launchApp();
        assertEquals("20", LocalConfig.getInstance().getSetting("page_size_in_list"));
        assertEquals("20 hotels", text(openSettings(), R.id.tv_page_size_in_list));
    }

    @Test
    public void cancelRevertsPicksAndCheckboxIsSavedAsOneOrZero() {
        // Seeding "0" before launch makes the checkbox start unchecked.
        AppTestSupport.setSetting("image_cache", "0");
        launchApp();
        SettingsActivity a = openSettings();
        CheckBox box = (CheckBox) a.findViewById(R.id.chk_use_image_cache);
        assertFalse(box.isChecked());

        pick(openDialog(a, R.id.tv_search_range_in_map), 0);
        box.performClick();
        // Cancel restores the range summary to its seeded "2000 m" and the checkbox to unchecked.
        // The reopened dialog marks index 2 again, and OK then stores the seeded values.
        a.findViewById(R.id.btn_cancel).performClick();
        assertEquals("2000 m", text(a, R.id.tv_search_range_in_map));
        assertFalse(box.isChecked());
        assertEquals(2, marked(openDialog(a, R.id.ib_search_range_in_map)));
        closeDialog();
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("2000", stored("search_range"));
        assertEquals("0", stored("image_cache"));

        // Each toggle followed by OK saves the checkbox state, "1" when checked and "0" when
        // unchecked.
        box.performClick();
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("1", stored("image_cache"));
        box.performClick();
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("0", stored("image_cache"));
    }

    @Test
    public void clearEmptiesImageCacheAndShowsCount() {
        cacheImages(3);
        launchApp();
        SettingsActivity a = openSettings();
        // Clearing deletes every cached row, updates the count text, and disables the button
        // because nothing is left.
        a.findViewById(R.id.btn_clear_image_cache).performClick();
        assertEquals(0, cachedImages());
        assertEquals("Cached images: 0", text(a, R.id.tv_image_cache_count));
        assertEquals("Image cache cleared (0 left).", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.btn_clear_image_cache).isEnabled());

        a.findViewById(R.id.btn_settings_back).performClick();
        // A new settings screen reads the count from the provider, so it also shows 0 and keeps
        // the button disabled.
        SettingsActivity again = openSettings();
        assertEquals("Cached images: 0", text(again, R.id.tv_image_cache_count));
        assertFalse(again.findViewById(R.id.btn_clear_image_cache).isEnabled());
    }

    @Test
    public void footerDialsTheStoredHotLine() {
        AppTestSupport.setSetting("hot_line", "800-123-4567");
        launchApp();
        SettingsActivity a = openSettings();
        assertEquals("800-123-4567", text(a, R.id.tv_hotline_footer));
        a.findViewById(R.id.ll_hotline_footer).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The footer shows the stored text as is, but the dial intent drops the dashes, so
        // "800-123-4567" becomes tel:8001234567.
        assertEquals("tel:8001234567", dial.getDataString());
    }
}
