package unnamed;

/**
 * Stand-in for the UI host's base activity. The host engine is not part of this project; this
 * type only lets MainActivity compile and run under Robolectric.
 */
public class HostActivity extends android.app.Activity {
}
