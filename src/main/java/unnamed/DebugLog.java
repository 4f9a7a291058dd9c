/*
 * Sends warnings to Android's log under one fixed tag for every caller.
 */
package unnamed;

import android.util.Log;

public final class DebugLog {
    private static final String TAG = "1tab";

    private DebugLog() {
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
