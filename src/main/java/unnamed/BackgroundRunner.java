/*
 * Starts each task on its own new named thread; nothing pools, joins or tracks the thread.
 */
package unnamed;

public final class BackgroundRunner {
    private BackgroundRunner() {
    }

    // Runs the task on a new thread of the given name.
    public static void runInBackground(String name, Runnable task) {
        new Thread(task, name).start();
    }
}
