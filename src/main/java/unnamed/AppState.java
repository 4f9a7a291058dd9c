/*
 * Keeps one Context in a static field for code that has none at hand; each init replaces it, and
 * LinkTest expects the Application there.
 */
package unnamed;

import android.content.Context;

/**
 * Application-wide state, set up when MainActivity is created.
 */
public final class AppState {
    public static Context applicationContext;

    private AppState() {
    }

    public static void init(Context context) {
        applicationContext = context;
    }
}
