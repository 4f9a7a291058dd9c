/*
 * Runs the Callable on whatever thread executes this task, then posts a ResultMessage holding the
 * target and the result to the handler; an exception becomes a null result.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;

public final class AsyncCallTask implements Runnable {
    public Callable<?> callable;
    public ResultHolder target;
    public Handler handler;

    @Override
    public final void run() {
        Object result = null;

        try {
            result = this.callable.call();
        } catch (Exception e) {
            // a failed call delivers a null result
        }

        this.handler.post(new ResultMessage(this.target, result));
    }
}
