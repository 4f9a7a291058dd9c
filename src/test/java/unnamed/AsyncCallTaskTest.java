/*
 * Runs AsyncCallTask on a worker thread with a main-looper Handler. It checks that the callable's
 * result, or null when the callable throws, reaches the target once and on the main thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncCallTaskTest {
    // Runs the call on a worker thread and returns what reached the target on the main thread.
    private static List<Object> callInBackground(Callable<?> callable) throws InterruptedException {
        List<Object> delivered = new ArrayList<>();
        AsyncCallTask task = new AsyncCallTask();
        task.callable = callable;
        task.handler = new Handler(Looper.getMainLooper());
        task.target = result -> {
            // This assertion runs inside the delivery, so it checks the thread that the Handler
            // actually used.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            delivered.add(result);
        };
        Thread worker = new Thread(task);
        worker.start();
        // join first, so the delivery has already been posted when the looper is drained.
        worker.join();
        // Draining runs the posted delivery; without this step delivered stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        return delivered;
    }

    @Test
    public void resultReachesTargetOnMainThread() throws Exception {
        assertEquals(List.of("ticket 42"), callInBackground(() -> "ticket 42"));
    }

    @Test
    public void failedCallDeliversNull() throws Exception {
        assertEquals(Arrays.asList((Object) null), callInBackground(() -> {
            throw new IllegalStateException("offline");
        }));
    }
}
