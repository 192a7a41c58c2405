/*
 * Tests the pickers of the screens that only read the stored index, so no server is started. In
 * each case the chosen row's name shows on the screen's label and its id lands in the screen's
 * field.
 */
package com.sytelor.app.charsoogh.activity;

import static com.sytelor.app.charsoogh.TestSupport.picker;
import static com.sytelor.app.charsoogh.TestSupport.rows;
import static com.sytelor.app.charsoogh.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.TestSupport;
import com.sytelor.app.charsoogh.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PickerScreensTest {

    @Before
    public void keepIndex() {
        // Runs before each test, so every picker has the fixed cities, categories and districts.
        new Session(RuntimeEnvironment.getApplication()).setIndexData(TestSupport.INDEX);
    }

    private static String text(Activity activity, int field) {
        return ((TextView) activity.findViewById(field)).getText().toString();
    }

    /**
     * Opens the picker from a label, taps a row by its text and checks that the dialog closed.
     */
    private static void pick(Activity activity, int field, String row) {
        activity.findViewById(field).performClick();
        Dialog dialog = picker();
        tap(dialog, row);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sortShowsTheCategoryPickedFromTheSearch() {
        SortActivity sort = Robolectric.setupActivity(SortActivity.class);
        sort.findViewById(R.id.category_tv).performClick();
        Dialog dialog = picker();
        assertEquals(Arrays.asList("Real estate", "Vehicles"), rows(dialog));
        ((EditText) dialog.findViewById(R.id.search_et)).setText("VEH");
        // The setText above fires afterTextChanged, and the upper-case "VEH" still matches
        // Vehicles.
        assertEquals(Collections.singletonList("Vehicles"), rows(dialog));
        tap(dialog, "Vehicles");
        assertFalse(dialog.isShowing());
        assertEquals("Vehicles", text(sort, R.id.category_tv));
        // The package-private field is read directly; 11 is the id of Vehicles in INDEX.
        assertEquals("11", sort.catId);
    }

    @Test
    public void fullWidthMapShowsThePickedCityAndCategory() {
        ActivityFullWidthMapWeb map = Robolectric.setupActivity(ActivityFullWidthMapWeb.class);
        // The city picker here carries the "FullMap" tag, and tapping Shiraz updates this screen's
        // label and id.
        pick(map, R.id.city_tv, "Shiraz");
        pick(map, R.id.category_tv, "Real estate");
        assertEquals("Shiraz", text(map, R.id.city_tv));
        assertEquals("Real estate", text(map, R.id.category_tv));
        assertEquals("2", map.cityId);
        // In INDEX, 2 is the id of Shiraz and 10 the id of Real estate.
        assertEquals("10", map.catId);
    }

    @Test
    public void newAndEditAdShowThePickedDistrict() {
        // The form's district label works without a stored city, because only the index is stored.
        ActivityNewAdvertise newAd = Robolectric.setupActivity(ActivityNewAdvertise.class);
        pick(newAd, R.id.district_tv, "Tajrish");
        assertEquals("Tajrish", text(newAd, R.id.district_tv));
        assertEquals("101", newAd.districtId);

        ActivityEditAdvertise editAd = Robolectric.setupActivity(ActivityEditAdvertise.class);
        pick(editAd, R.id.district_tv, "Vanak");
        assertEquals("Vanak", text(editAd, R.id.district_tv));
        assertEquals("100", editAd.districtId);
    }
}
