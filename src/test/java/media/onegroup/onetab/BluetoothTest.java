/*
 * Runs MainActivity under Robolectric with two bonded shadow devices and checks the Bluetooth
 * listing end to end. A granted BLUETOOTH_CONNECT result starts the listing, and the callback
 * field must be cleared at once. The answer then arrives later on the main looper. One test
 * expects both devices as name/address maps. The other makes one device throw SecurityException
 * and expects a single BT_ERR error.
 */
package media.onegroup.onetab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    private MainActivity activity;
    private BluetoothDevice first;
    private BluetoothDevice second;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BluetoothAdapter adapter = activity.getSystemService(BluetoothManager.class).getAdapter();
        first = adapter.getRemoteDevice("00:11:22:33:44:55");
        second = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(first).setName("Kitchen");
        shadowOf(second).setName("Bar");
        // Set.of has no order, so the tests compare the listing as a set.
        shadowOf(adapter).setBondedDevices(Set.of(first, second));
    }

    // Asks for the list as the UI host does and waits for the answer on the main thread.
    private Answers list() throws InterruptedException {
        Answers callback = new Answers();
        activity.bluetoothListCallback = callback;
        // Grant result 0 is PERMISSION_GRANTED. With request code 3103, the test expects the
        // listing to start and the callback field to be nulled before this call returns.
        activity.onRequestPermissionsResult(3103, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, new int[]{0});
        assertNull(activity.bluetoothListCallback);
        // The listing runs on another thread, so this polls for at most about 5 s (500 x 10 ms).
        // Each pass drains the main looper so a posted answer can run.
        for (int i = 0; i < 500 && callback.answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, callback.answers.size());
        return callback;
    }

    @Test
    public void pairedDevicesAreListed() throws Exception {
        List<?> devices = (List<?>) list().answers.get(0);
        assertEquals(Set.of(Map.of("name", "Kitchen", "address", "00:11:22:33:44:55"),
                Map.of("name", "Bar", "address", "66:77:88:99:AA:BB")), Set.copyOf(devices));
        // The set comparison alone would hide a duplicated device, so the size is checked as well.
        assertEquals(2, devices.size());
    }

    @Test
    public void refusedPermissionAnswersError() throws Exception {
        // Calls on the second device now throw. The whole listing must then collapse into one
        // error rather than a list with one device.
        shadowOf(second).setShouldThrowSecurityExceptions(true);
        assertEquals(List.of("error BT_ERR"), list().answers);
    }
}
