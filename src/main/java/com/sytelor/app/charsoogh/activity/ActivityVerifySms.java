package com.sytelor.app.charsoogh.activity;

import android.app.Activity;

/**
 * The SMS verification screen; the code here only needs its type.
 */
public class ActivityVerifySms extends Activity {
}
