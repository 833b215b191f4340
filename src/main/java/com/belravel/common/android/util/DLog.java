/*
 * Writes verbose Logcat entries, tagged Yinz by default, and a null message is logged as the text
 * null.
 */
package com.belravel.common.android.util;

import android.util.Log;

/** Verbose debug logging. */
public class DLog {

    private static final String TAG = "Yinz";

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
