/*
 * Helpers for Robolectric tests: start the test API server on api_url's port, pump the main looper
 * until a condition holds, and read or tap rows of the picker dialog that General shows.
 */
package com.sytelor.app.charsoogh;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/**
 * Starts the API stand-in where api_url points, waits for background answers, and reads and taps
 * the picker dialog.
 */
public final class TestSupport {
    /**
     * A fixed index with two rows per key; tests put it into Session so the pickers have rows
     * without the server.
     */
    public static final String INDEX = "{\"cities\":[[\"1\",\"Tehran\"],[\"2\",\"Shiraz\"]],"
            + "\"categories\":[[\"10\",\"Real estate\"],[\"11\",\"Vehicles\"]],"
            + "\"districts\":[[\"100\",\"Vanak\"],[\"101\",\"Tajrish\"]]}";

    public static ApiServer startApi() throws IOException {
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_url));
        // The data path is relative to the working directory of the test run.
        return new ApiServer(url.getPort(), Paths.get("stubs/apistub/data.tsv"));
    }

    /**
     * Runs the main looper and its clock, pausing for background work, until done; fails after
     * 10 s.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The sleep gives the background request thread real time, then idleFor advances the
            // paused main looper's clock and runs what get posted; 200 rounds of 50 ms bound the
            // wait.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The picker dialog on screen, or null.
     */
    public static Dialog picker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static List<String> rows(Dialog dialog) {
        // Idles first so the RecyclerView lays out its rows; only laid-out children are read, and
        // each row view is cast to TextView.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        RecyclerView list = dialog.findViewById(R.id.picker_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    public static void tap(Dialog dialog, String row) {
        int index = rows(dialog).indexOf(row);
        if (index < 0) {
            fail("no row " + row);
        }
        View view = ((RecyclerView) dialog.findViewById(R.id.picker_rv)).getChildAt(index);
        view.performClick();
        // Runs the main-thread work the click queued before the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
