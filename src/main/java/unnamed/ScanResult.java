/*
 * Bundles one scan's result fields exactly as they were passed in, with no checks. rawBytes and
 * originalIntent are shared, not copied.
 */
package unnamed;

import android.content.Intent;

/**
 * What the scanner app returned for one scan; contents is null when the scan was cancelled.
 */
public final class ScanResult {
    public final String contents;
    public final String formatName;
    public final byte[] rawBytes;
    /**
     * Boxed rather than int so that a result with no orientation can carry null.
     */
    public final Integer orientation;
    public final String errorCorrectionLevel;
    public final String barcodeImagePath;
    public final Intent originalIntent;

    public ScanResult(String contents, String formatName, byte[] rawBytes, Integer orientation,
                      String errorCorrectionLevel, String barcodeImagePath, Intent originalIntent) {
        this.contents = contents;
        this.formatName = formatName;
        this.rawBytes = rawBytes;
        this.orientation = orientation;
        this.errorCorrectionLevel = errorCorrectionLevel;
        this.barcodeImagePath = barcodeImagePath;
        this.originalIntent = originalIntent;
    }
}
