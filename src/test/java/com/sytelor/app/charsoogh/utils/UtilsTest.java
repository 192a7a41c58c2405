/*
 * Robolectric tests for helpers in utils and util. They cover ListTagHandler's list prefixes,
 * ImageGetterAndroid's placeholder-then-image drawable, EdgeToEdgeUtils' padding that depends on
 * the SDK level, and the permission and receiver calls of ActivityApiWrappers. Each test runs on a
 * started ActivityVerifySms; the map activities are set up where a wrapper needs them.
 */
package com.sytelor.app.charsoogh.utils;

import static com.sytelor.app.charsoogh.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.activity.ActivityFullWidthMapWeb;
import com.sytelor.app.charsoogh.activity.ActivityMapPickerWeb;
import com.sytelor.app.charsoogh.activity.ActivityVerifySms;
import com.sytelor.app.charsoogh.util.ActivityApiWrappers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new test instance for each test, so every test gets a freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.setupActivity(ActivityVerifySms.class);

    /**
     * Feeds one list item the way Html would: an opening li, then its text, then a closing li.
     */
    private static void item(ListTagHandler handler, Editable out, String text) {
        handler.handleTag(true, "li", out, null);
        out.append(text);
        handler.handleTag(false, "li", out, null);
    }

    @Test
    public void listTagHandlerNumbersOrderedAndBulletsUnorderedItems() {
        ListTagHandler handler = new ListTagHandler();
        Editable out = new SpannableStringBuilder();
        handler.handleTag(true, "ol", out, null);
        item(handler, out, "one");
        item(handler, out, "two");
        handler.handleTag(true, "UL", out, null);
        item(handler, out, "dot");
        handler.handleTag(false, "UL", out, null);
        item(handler, out, "three");
        handler.handleTag(false, "ol", out, null);
        item(handler, out, "loose");
        // The numbering carries on to 3 after the nested UL closes, so the ordered counter
        // survives the nested list. The upper-case UL is still treated as a bullet list. The item
        // after the closing ol gets a newline but no prefix.
        assertEquals("\n1. one\n2. two\n\u2022 dot\n3. three\nloose", out.toString());
    }

    @Test
    public void imageGetterShowsThePlaceholderThenTheImageAtTheTextWidth() throws Exception {
        TextView textView = new TextView(activity);
        activity.setContentView(textView);
        // Running the main looper lays out the TextView, so it has a width before getDrawable
        // scales the image to it.
        shadowOf(Looper.getMainLooper()).idle();
        File png = folder.newFile("image.png");
        // A 40 by 20 image, so its height is half its width.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);

        LevelListDrawable drawable = (LevelListDrawable) new ImageGetterAndroid(textView, activity).getDrawable(png.getPath());
        // Until loading finishes, the drawable shows the ic_empty placeholder; level 1 is reached
        // only once the image is in.
        assertEquals(R.drawable.ic_empty, shadowOf(drawable.getCurrent()).getCreatedFromResId());
        waitFor(() -> drawable.getLevel() == 1);
        // The image is fitted to the view width less 20 dp and keeps its 2:1 shape. For example, a
        // width of 300 px gives bounds of 300 by 150.
        int width = (int) (textView.getWidth() - General.dpToPixel(activity, 20));
        assertEquals(new Rect(0, 0, width, width / 2), drawable.getBounds());
    }

    @Test
    public void edgeToEdgePadsContentByTheBarsFromSdk36Only() {
        View content = activity.findViewById(android.R.id.content);
        // The system bars are 24 px at the top and 48 px at the bottom.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build();
        EdgeToEdgeUtils.keepSystemBarsAboveContent(activity);
        ViewCompat.dispatchApplyWindowInsets(content, insets);
        // At the runner's default SDK level the content keeps zero padding and gets no background.
        assertEquals(0, content.getPaddingTop());
        assertNull(content.getBackground());

        // SDK_INT is forced to 36 by reflection and set back to 35 in finally, even if the call
        // throws. Only at this level does the content take the bar insets as padding.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 36);
        try {
            EdgeToEdgeUtils.keepSystemBarsAboveContent(activity);
            ViewCompat.dispatchApplyWindowInsets(content, insets);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals(24, content.getPaddingTop());
        assertEquals(48, content.getPaddingBottom());
    }

    @Test
    public void permissionAndReceiverWrappersActOnTheirScreens() {
        String location = Manifest.permission.ACCESS_FINE_LOCATION;
        ActivityFullWidthMapWeb map = Robolectric.setupActivity(ActivityFullWidthMapWeb.class);
        // Only fine location is granted, so the CAMERA check below must come back denied.
        shadowOf(map.getApplication()).grantPermissions(location);
        assertEquals(PackageManager.PERMISSION_GRANTED, ActivityApiWrappers.checkSelfPermission(map, location));
        assertEquals(PackageManager.PERMISSION_DENIED, ActivityApiWrappers.checkSelfPermission(map, Manifest.permission.CAMERA));
        shadowOf(map.getPackageManager()).setShouldShowRequestPermissionRationale(location, true);
        assertTrue(ActivityApiWrappers.shouldShowRequestPermissionRationale(map, location));

        ActivityMapPickerWeb picker = Robolectric.setupActivity(ActivityMapPickerWeb.class);
        // No rationale flag was set on this activity, so the wrapper reports false.
        assertFalse(ActivityApiWrappers.shouldShowRequestPermissionRationale(picker, Manifest.permission.CAMERA));
        // The shadow records the request, which lets the test read back the code 7 that was passed
        // through.
        ActivityApiWrappers.requestPermissions(picker, new String[]{location}, 7);
        assertEquals(7, shadowOf(picker).getLastRequestedPermission().requestCode);

        List<Intent> received = new ArrayList<>();
        // The cast is needed because this wrapper takes an ActivityVerifySms.
        ActivityApiWrappers.registerReceiver((ActivityVerifySms) activity, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("sms.RECEIVED"), Context.RECEIVER_EXPORTED);
        activity.sendBroadcast(new Intent("sms.RECEIVED"));
        // The broadcast is delivered on the main looper, so without this idle the list would still
        // be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }
}
