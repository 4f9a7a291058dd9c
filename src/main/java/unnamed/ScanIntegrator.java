/*
 * Only holds the request code that ScanTest uses to tell scanner results apart from other activity
 * results.
 */
package unnamed;

public final class ScanIntegrator {
    // Request code under which the scanner app is started.
    public static final int requestCode = 0xC0DE;

    private ScanIntegrator() {
    }
}
