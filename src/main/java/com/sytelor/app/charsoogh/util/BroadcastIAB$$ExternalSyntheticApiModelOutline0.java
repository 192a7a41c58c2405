package com.sytelor.app.charsoogh.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.sytelor.app.charsoogh.activity.ActivityFullWidthMapWeb;
import com.sytelor.app.charsoogh.activity.ActivityMapPickerWeb;
import com.sytelor.app.charsoogh.activity.ActivityVerifySms;

/**
 * Thin wrappers around newer Activity permission and receiver calls.
 */
public final class BroadcastIAB$$ExternalSyntheticApiModelOutline0 {

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the given permission on
     * this activity.
     */
    public static int m(ActivityFullWidthMapWeb activity, String permission) {
        return activity.checkSelfPermission(permission);
    }

    public static int m(ActivityMapPickerWeb activity, String permission) {
        return activity.checkSelfPermission(permission);
    }

    /**
     * The flags argument is passed through unchanged, so callers choose whether the receiver is
     * exported.
     */
    public static Intent m(ActivityVerifySms activity,
                           BroadcastReceiver receiver,
                           IntentFilter filter,
                           int flags) {
        return activity.registerReceiver(receiver, filter, flags);
    }

    /**
     * The result arrives in the activity's onRequestPermissionsResult under the same requestCode.
     */
    public static void m(ActivityFullWidthMapWeb activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void m(ActivityMapPickerWeb activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * True only after an earlier denial when the system still allows asking again.
     */
    public static boolean m_2(ActivityFullWidthMapWeb activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static boolean m_3(ActivityMapPickerWeb activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

}
