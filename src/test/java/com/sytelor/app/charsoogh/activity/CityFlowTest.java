/*
 * Tests the city flow against the test API server, which is started and stopped around each test.
 * The cases are the first start, the new-ad restart through SplashActivity, a city changed on the
 * Splash screen, the ads list per city, and a failed request. Session is read through the
 * application context, so it sees the same preferences as the activities.
 */
package com.sytelor.app.charsoogh.activity;

import static com.sytelor.app.charsoogh.TestSupport.picker;
import static com.sytelor.app.charsoogh.TestSupport.rows;
import static com.sytelor.app.charsoogh.TestSupport.tap;
import static com.sytelor.app.charsoogh.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.TestSupport;
import com.sytelor.app.charsoogh.utils.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import apistub.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CityFlowTest {
    private ApiServer api;
    private final Session session = new Session(RuntimeEnvironment.getApplication());

    @Before
    public void startApi() throws Exception {
        api = TestSupport.startApi();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    private void chooseTehran() {
        // Stores a chosen city with the fixed index so that screens open without the first-start
        // picker.
        session.setCity("1");
        session.setCityName("Tehran");
        session.setIndexData(TestSupport.INDEX);
    }

    /**
     * The Splash that the app's restart intent starts; checks that the old screen made way.
     */
    private static SplashActivity restarted(Activity from) {
        // Robolectric records started activities instead of launching them, so the restart intent
        // is taken from the old screen and the new screen is built by hand.
        Intent restart = shadowOf(from).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Exactly a new task that clears the old one, so no earlier screen stays behind.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(from.isFinishing());
        return Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
    }

    @Test
    public void firstStartAsksForACityAndLoadsItsIndex() throws Exception {
        // Session is empty here, so Splash asks for the index with an empty city and then opens
        // the picker.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> picker() != null);
        Dialog dialog = picker();
        // Isfahan is not in INDEX, so these rows come from the server's answer.
        assertEquals(Arrays.asList("Tehran", "Shiraz", "Isfahan"), rows(dialog));

        tap(dialog, "Shiraz");
        assertFalse(dialog.isShowing());
        assertEquals("2", session.getCity());
        assertEquals("Shiraz", session.getCityName());
        TextView cityTv = splash.findViewById(R.id.city_tv);
        waitFor(() -> cityTv.getText().toString().equals("Shiraz"));
        // The stored index is now the answer for city 2, which holds Eram and not Vanak.
        assertTrue(session.getIndexData().contains("Eram"));
        assertFalse(session.getIndexData().contains("Vanak"));
    }

    @Test
    public void newAdCityRestartsAtSplashWhichReopensTheForm() throws Exception {
        chooseTehran();
        ActivityNewAdvertise form = Robolectric.setupActivity(ActivityNewAdvertise.class);
        assertEquals("Tehran", ((TextView) form.findViewById(R.id.city_tv)).getText().toString());
        form.findViewById(R.id.city_tv).performClick();
        tap(picker(), "Shiraz");
        // The form's picker stores the tag and the new city before the restart.
        assertEquals("newad", session.getShouldGo());
        assertEquals("2", session.getCity());

        SplashActivity splash = restarted(form);
        // Splash finishes only on the "newad" branch, after its index request has answered.
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityNewAdvertise.class.getName(), next.getComponent().getClassName());
        // The tag was cleared, so a later start shows the city instead of reopening the form.
        assertEquals("", session.getShouldGo());
        assertTrue(session.getIndexData().contains("Eram"));
    }

    @Test
    public void cityChosenOnSplashRestartsItWithTheNewCity() throws Exception {
        chooseTehran();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        TextView cityTv = splash.findViewById(R.id.city_tv);
        waitFor(() -> cityTv.getText().toString().equals("Tehran"));
        cityTv.performClick();
        tap(picker(), "Shiraz");
        assertEquals("select_city", session.getShouldGo());

        SplashActivity again = restarted(splash);
        TextView againTv = again.findViewById(R.id.city_tv);
        waitFor(() -> againTv.getText().toString().equals("Shiraz"));
        assertEquals("", session.getShouldGo());
        // Only "newad" makes Splash forward and finish.
        assertFalse(again.isFinishing());
    }

    @Test
    public void myAdsListsTheAdsOfThePickedCity() throws Exception {
        chooseTehran();
        MyAdsActivity myAds = Robolectric.setupActivity(MyAdsActivity.class);
        ListView adsLv = myAds.findViewById(R.id.ads_lv);
        // The two ads for Tehran come from the server, fetched during onCreate.
        waitFor(() -> adsLv.getAdapter() != null && adsLv.getAdapter().getCount() == 2);

        myAds.findViewById(R.id.city_tv).performClick();
        tap(picker(), "Shiraz");
        assertEquals("Shiraz", ((TextView) myAds.findViewById(R.id.city_tv)).getText().toString());
        waitFor(() -> adsLv.getAdapter().getCount() == 1);
        assertEquals("Persian rug", adsLv.getAdapter().getItem(0));
        // Picking a city on this screen reloads the list but leaves the stored city at Tehran's
        // id.
        assertEquals("1", session.getCity());
    }

    @Test
    public void failedRequestShowsItsErrorAndNoPicker() throws Exception {
        // Stopping the server first makes the connection fail, so get shows the exception instead
        // of calling back.
        api.stop();
        Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        // With no callback there is no stored index and no city picker.
        assertNull(picker());
    }
}
