/*
 * Static pass-through methods forward permission checks, permission requests, rationale queries
 * and receiver registration to the instances of three specific screens, and return each platform
 * result unchanged. Each overload takes one concrete activity class, so a call only compiles for
 * the screens listed here, and no method adds logic or state of its own.
 */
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
public final class ActivityApiWrappers {

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the given permission
     * name, as the platform call does.
     */
    public static int checkSelfPermission(ActivityFullWidthMapWeb activity, String permission) {
        return activity.checkSelfPermission(permission);
    }

    public static int checkSelfPermission(ActivityMapPickerWeb activity, String permission) {
        return activity.checkSelfPermission(permission);
    }

    /**
     * The flags overload of registerReceiver exists from API 26 onward; the returned Intent is a
     * matching sticky broadcast, or null when there is none.
     */
    public static Intent registerReceiver(ActivityVerifySms activity,
                                          BroadcastReceiver receiver,
                                          IntentFilter filter,
                                          int flags) {
        return activity.registerReceiver(receiver, filter, flags);
    }

    /**
     * The result arrives later through the activity's onRequestPermissionsResult, carrying the
     * same requestCode.
     */
    public static void requestPermissions(ActivityFullWidthMapWeb activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void requestPermissions(ActivityMapPickerWeb activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(ActivityFullWidthMapWeb activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static boolean shouldShowRequestPermissionRationale(ActivityMapPickerWeb activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

}
