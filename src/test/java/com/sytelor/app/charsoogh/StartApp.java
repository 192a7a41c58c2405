package com.sytelor.app.charsoogh;

import android.app.Dialog;

import com.sytelor.app.charsoogh.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiServer;

/**
 * Starts the app in its host: the API stand-in, then SplashActivity under Robolectric; prints the
 * city picker that a first start shows. Run with -Dtest=StartApp (the plain test run skips it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be running before SplashActivity is created, because it sends its
        // request in onCreate.
        ApiServer api = TestSupport.startApi();
        try {
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            // The index answer arrives through a background thread, so the picker appears only
            // after waiting.
            TestSupport.waitFor(() -> TestSupport.picker() != null);
            Dialog picker = TestSupport.picker();
            System.out.println(splash.getString(R.string.choose_city) + ":");
            for (String row : TestSupport.rows(picker)) {
                System.out.println("  " + row);
            }
        } finally {
            // Stopped even on failure so the port is free for the next run.
            api.stop();
        }
    }
}
