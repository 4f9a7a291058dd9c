/*
 * Runs the app's main activity and connects incoming links, camera capture, barcode scans and
 * permission prompts to callbacks that wait for their outcome. Each request keeps its callback in
 * a field until the result arrives. The handler takes the callback, clears the field, then reports
 * success or an error. Camera permission results under code 3102 lead to launchCamera, which
 * starts capture under 3101. onActivityResult then turns the photo into a small JPEG data URI,
 * while scans under ScanIntegrator.requestCode return only their text. Links from onCreate are
 * stored in pendingLink, and links from onNewIntent are sent to the link handler on the UI thread
 * once it is ready.
 */
package media.onegroup.onetab;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import unnamed.AppState;
import unnamed.BackgroundRunner;
import unnamed.CallbackRunnable;
import unnamed.DispatchRunnable;
import unnamed.HostActivity;
import unnamed.LinkHandler;
import unnamed.PendingResult;
import unnamed.ScanIntegrator;
import unnamed.ScanResult;

public final class MainActivity extends HostActivity {
   public static final int DEFAULT_MODE = 0;
   /**
    * Waits for the camera outcome; each shown path that answers it also sets it to null, so it is
    * answered at most once.
    */
   public PendingResult cameraCallback;
   public PendingResult scanCallback;
   public PendingResult bluetoothListCallback;
   /**
    * Holds the most recent link that was not dispatched; a later undispatched link overwrites it.
    */
   public String pendingLink;
   public boolean linkHandlerReady;
   public LinkHandler linkHandler;

   // Delivers the intent's link right away when the handler is ready, otherwise keeps it for later.
   public final void handleIntentData(Intent intent, boolean fromNewIntent) {
      if (intent != null) {
         Uri data = intent.getData();
         if (data != null) {
            String link = data.toString();
            LinkHandler handler = this.linkHandler;
            // Only links from onNewIntent can be dispatched at once; the launch intent passes
            // false, so its link is always stored.
            if (fromNewIntent && this.linkHandlerReady && handler != null) {
               this.runOnUiThread(new DispatchRunnable(handler, link));
               return;
            }
            this.pendingLink = link;
         }
      }
   }

   public final void launchCamera() {
      try {
         Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
         // A null resolveActivity means no installed app handles image capture, so the callback
         // gets NO_CAMERA and no activity is started.
         if (intent.resolveActivity(this.getPackageManager()) == null) {
            PendingResult callback = this.cameraCallback;
            if (callback != null) {
               callback.error("NO_CAMERA", "No se encontró aplicación de cámara en el POS", null);
            }

            this.cameraCallback = null;
         } else {
            // 3101 is the code onActivityResult checks to recognise the camera result.
            this.startActivityForResult(intent, 3101);
         }
      } catch (Exception e) {
         PendingResult callback = this.cameraCallback;
         if (callback != null) {
            callback.error("CAMERA_ERR", e.getMessage(), null);
         }

         this.cameraCallback = null;
      }

   }

   @Override
   public final void onActivityResult(int req, int resultCode, Intent data) {
      if (req == 3101) {
         PendingResult callback = this.cameraCallback;
         // The field is cleared before any outcome is reported, so the callback cannot be answered
         // twice.
         this.cameraCallback = null;
         if (callback != null) {
            if (resultCode != RESULT_OK) {
               // A cancelled or failed capture counts as success with a null value, not as an
               // error.
               callback.success(null);
            } else {
               Bitmap photo;
               // From API 33 the "data" extra is read with the typed getParcelable; earlier it is
               // kept only if it is a Bitmap.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                  Bundle extras = data != null ? data.getExtras() : null;
                  photo = extras != null ? extras.getParcelable("data", Bitmap.class) : null;
               } else {
                  Bundle extras = data != null ? data.getExtras() : null;
                  Object value = extras != null ? extras.get("data") : null;
                  if (value instanceof Bitmap) {
                     photo = (Bitmap) value;
                  } else {
                     photo = null;
                  }
               }

               if (photo == null) {
                  callback.error("EMPTY_PHOTO", "No se recibió imagen de la cámara", null);
               } else {
                  try {
                     // Center-crop to a square, scale down and encode as a JPEG data URI
                     int side = Math.min(photo.getWidth(), photo.getHeight());
                     // For a 640x480 photo, side is 480, x is (640-480)/2 = 80 and y stays 0, so
                     // the crop is the central 480x480 square.
                     int x = (photo.getWidth() - side) / 2;
                     int y = 0;
                     if (x < 0) {
                        x = 0;
                     }

                     int offsetY = (photo.getHeight() - side) / 2;
                     if (offsetY >= 0) {
                        y = offsetY;
                     }

                     Bitmap square = Bitmap.createBitmap(photo, x, y, side, side);
                     // The square is resized to 160x160 with filtering, then compressed at JPEG
                     // quality 78.
                     Bitmap scaled = Bitmap.createScaledBitmap(square, 160, 160, true);
                     ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                     scaled.compress(Bitmap.CompressFormat.JPEG, 78, jpeg);
                     // NO_WRAP keeps line breaks out of the URI.
                     String dataUri = "data:image/jpeg;base64," + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
                     // createBitmap and createScaledBitmap may return their input unchanged, so
                     // only real copies are recycled and the original photo is never recycled.
                     if (square != photo) {
                        square.recycle();
                     }

                     if (scaled != square) {
                        scaled.recycle();
                     }

                     callback.success(dataUri);
                  } catch (Exception e) {
                     callback.error("ENCODE_ERR", e.getMessage(), null);
                  }

               }
            }
         }
      } else {
         ScanResult scanResult;
         if (req == ScanIntegrator.requestCode) {
            if (resultCode == RESULT_OK) {
               String contents = data.getStringExtra("SCAN_RESULT");
               String formatName = data.getStringExtra("SCAN_RESULT_FORMAT");
               byte[] rawBytes = data.getByteArrayExtra("SCAN_RESULT_BYTES");
               // A missing orientation extra yields the Integer.MIN_VALUE default, which is mapped
               // to null.
               int orientationExtra = data.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
               Integer orientation = orientationExtra == Integer.MIN_VALUE ? null : Integer.valueOf(orientationExtra);
               String errorCorrectionLevel = data.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
               String imagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
               scanResult = new ScanResult(contents, formatName, rawBytes, orientation, errorCorrectionLevel, imagePath, data);
            } else {
               // A cancelled scan gives a result whose fields are all null, so the callback
               // receives null contents.
               scanResult = new ScanResult(null, null, null, null, null, null, data);
            }
         } else {
            scanResult = null;
         }

         if (scanResult == null) {
            // Request codes this class does not handle go to the superclass.
            super.onActivityResult(req, resultCode, data);
         } else {
            PendingResult callback = this.scanCallback;
            this.scanCallback = null;
            if (callback != null) {
               // Only the scanned text is passed on; format, bytes and the other fields are
               // dropped.
               callback.success(scanResult.contents);
            }
         }

      }
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // Shared state is set up from the application context before any intent is handled.
      AppState.init(this.getApplicationContext());
      this.handleIntentData(this.getIntent(), false);
   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      this.handleIntentData(intent, true);
   }

   @Override
   public final void onRequestPermissionsResult(int req, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(req, permissions, grantResults);
      // 3102 is the camera permission request and 3103 is the Bluetooth list request.
      if (req != 3102) {
         if (req == 3103) {
            PendingResult listCallback = this.bluetoothListCallback;
            this.bluetoothListCallback = null;
            if (listCallback != null) {
               // The grant results are not checked here; the list callback always runs on a
               // background thread named "1tab-bt-list".
               BackgroundRunner.runInBackground("1tab-bt-list", new CallbackRunnable(this, listCallback));
            }
         }

      } else if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
         this.launchCamera();
      } else {
         PendingResult callback = this.cameraCallback;
         if (callback != null) {
            callback.error("PERMISSION_DENIED", "Permiso de cámara denegado", null);
         }

         this.cameraCallback = null;
      }
   }
}
