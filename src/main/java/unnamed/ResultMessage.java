/*
 * Carries one result to a ResultHolder as a Runnable, so a Handler can post it and the result is
 * delivered on that Handler's thread.
 */
package unnamed;

/**
 * Hands a background call's result to its target.
 */
public final class ResultMessage implements Runnable {
    private final ResultHolder target;
    private final Object result;

    public ResultMessage(ResultHolder target, Object result) {
        this.target = target;
        this.result = result;
    }

    @Override
    public final void run() {
        this.target.onResult(this.result);
    }
}
