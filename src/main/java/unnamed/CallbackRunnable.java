/*
 * Collects the adapter's bonded devices as name/address maps on whatever thread runs it. It then
 * answers the callback once on the UI thread through runOnUiThread. Any exception while listing
 * becomes an error with code BT_ERR and the exception's message, and no partial list is sent.
 * BluetoothTest provokes such an exception with a device that throws SecurityException.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import media.onegroup.onetab.MainActivity;

/**
 * Lists the paired Bluetooth devices and answers the callback on the UI thread.
 */
public final class CallbackRunnable implements Runnable {
    private final MainActivity activity;
    private final PendingResult callback;

    public CallbackRunnable(MainActivity activity, PendingResult callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            List<Map<String, String>> devices = new ArrayList<>();
            BluetoothManager manager = (BluetoothManager) this.activity.getSystemService(Context.BLUETOOTH_SERVICE);
            // A missing BluetoothManager is handled like a missing adapter, so both give an empty
            // list rather than an error.
            BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
            // Without an adapter the list stays empty.
            if (adapter != null) {
                for (BluetoothDevice device : adapter.getBondedDevices()) {
                    Map<String, String> entry = new HashMap<>();
                    // getName can return null, and HashMap stores that null as the value.
                    entry.put("name", device.getName());
                    entry.put("address", device.getAddress());
                    devices.add(entry);
                }
            }
            // This is reached only after the whole loop finished, so the callback gets either this
            // full list or the error below.
            this.activity.runOnUiThread(() -> this.callback.success(devices));
        } catch (Exception e) {
            this.activity.runOnUiThread(() -> this.callback.error("BT_ERR", e.getMessage(), null));
        }
    }
}
