/*
 * Checks how MainActivity answers scanCallback from the scanner's activity result. Only the
 * ScanIntegrator request code counts. A SCAN_RESULT extra becomes the success value, and a cancel
 * answers null. Each answer clears the callback, while other request codes leave it waiting.
 */
package media.onegroup.onetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ScanIntegrator;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private static final Intent SCAN = new Intent("com.google.zxing.client.android.SCAN");

    private MainActivity activity;
    private Answers callback;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        callback = new Answers();
        activity.scanCallback = callback;
    }

    private void scan(int requestCode, int resultCode, Intent data) {
        // Starting the intent first lets Robolectric pair the result below with this intent and
        // request code.
        activity.startActivityForResult(SCAN, requestCode);
        shadowOf(activity).receiveResult(SCAN, resultCode, data);
    }

    @Test
    public void scannedContentsAnswerTheCallback() {
        scan(ScanIntegrator.requestCode, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "7501234567890"));
        assertEquals(List.of("7501234567890"), callback.answers);
        assertNull(activity.scanCallback);
    }

    @Test
    public void cancelAnswersNullAndOtherRequestsLeaveTheCallbackWaiting() {
        // 7 is simply a different request code; even with a SCAN_RESULT present, the callback must
        // stay untouched.
        scan(7, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "other"));
        assertTrue(callback.answers.isEmpty());
        assertSame(callback, activity.scanCallback);

        scan(ScanIntegrator.requestCode, Activity.RESULT_CANCELED, null);
        // A cancel with no data must give success(null) and must not give an error.
        assertEquals(Arrays.asList((Object) null), callback.answers);
        assertNull(activity.scanCallback);
    }
}
