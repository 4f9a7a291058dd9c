package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;

public final class BundleUtils {
    private BundleUtils() {
    }

    // The camera's bitmap in the "data" extra, read the way API 33 asks for.
    public static Bitmap getDataParcelable(Bundle extras) {
        return extras.getParcelable("data", Bitmap.class);
    }
}
