/*
 * Drives MainActivity's photo flow under Robolectric, with a fake camera app registered for
 * ACTION_IMAGE_CAPTURE. Granting CAMERA with request code 3102 must start the capture for a result
 * under 3101. The returned thumbnail must then answer cameraCallback exactly once. On success, the
 * test expects a base64 JPEG data URI holding a 160x160 image. On failure, it expects NO_CAMERA,
 * PERMISSION_DENIED, null on cancel or EMPTY_PHOTO, and each case must clear the callback.
 */
package media.onegroup.onetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private static final int[] GRANTED = {0};

    private MainActivity activity;
    private Answers callback;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        callback = new Answers();
        activity.cameraCallback = callback;
    }

    private void registerCameraApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.camera";
        info.activityInfo.name = "com.example.camera.Capture";
        // Without this entry no activity resolves the capture intent, and the first failure case
        // relies on that to get NO_CAMERA.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
    }

    // Grants the permission and answers the camera app's activity with the given result.
    private void takePhoto(int resultCode, Intent data) {
        registerCameraApp();
        // Grant result 0 is PERMISSION_GRANTED; the capture activity must be started by this call,
        // before any result arrives.
        activity.onRequestPermissionsResult(3102, CAMERA, GRANTED);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(3101, started.requestCode);
        // Robolectric matches the started intent to its request code and delivers the result
        // through onActivityResult.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    @Test
    public void photoIsAnsweredAsSquareJpegDataUri() throws Exception {
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        // The "data" extra carries the Bitmap in the way camera apps return a thumbnail.
        takePhoto(Activity.RESULT_OK, new Intent().putExtra("data", photo));

        assertEquals(1, callback.answers.size());
        String uri = (String) callback.answers.get(0);
        String prefix = "data:image/jpeg;base64,";
        assertTrue(uri.startsWith(prefix));
        BufferedImage jpeg = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(uri.substring(prefix.length()))));
        // A 320x240 input must come out 160x160; the test pins only the output size, not how the
        // image is cropped or scaled.
        assertEquals(160, jpeg.getWidth());
        assertEquals(160, jpeg.getHeight());
        assertNull(activity.cameraCallback);
    }

    @Test
    public void failuresAnswerOnceAndClearTheCallback() {
        // The cases run in this order on one activity. The first runs before any camera app is
        // registered, and the later takePhoto cases register one themselves.
        List<Object> answers = Arrays.asList(
                answerOf(() -> activity.onRequestPermissionsResult(3102, CAMERA, GRANTED)),
                answerOf(() -> activity.onRequestPermissionsResult(3102, CAMERA, new int[]{-1})),
                answerOf(() -> takePhoto(Activity.RESULT_CANCELED, null)),
                answerOf(() -> takePhoto(Activity.RESULT_OK, new Intent())));
        assertEquals(Arrays.asList("error NO_CAMERA", "error PERMISSION_DENIED", null, "error EMPTY_PHOTO"), answers);
    }

    // Runs one flow with a fresh callback and returns its single answer.
    private Object answerOf(Runnable flow) {
        // Each case gets a fresh recorder, so each count covers only its own flow.
        callback = new Answers();
        activity.cameraCallback = callback;
        flow.run();
        assertNull(activity.cameraCallback);
        assertEquals(1, callback.answers.size());
        return callback.answers.get(0);
    }
}
