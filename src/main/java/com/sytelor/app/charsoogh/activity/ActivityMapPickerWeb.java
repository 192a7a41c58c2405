package com.sytelor.app.charsoogh.activity;

import android.app.Activity;

/**
 * The map picker; the code here only needs its type.
 */
public class ActivityMapPickerWeb extends Activity {
}
