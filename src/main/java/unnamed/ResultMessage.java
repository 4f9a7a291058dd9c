package unnamed;

/**
 * Hands a background call's result to its target (action 3).
 */
public final class ResultMessage implements Runnable {
    private final ResultHolder target;
    private final Object result;

    // kind is the action the caller asks for; this class does only action 3.
    public ResultMessage(int kind, ResultHolder target, Object result) {
        this.target = target;
        this.result = result;
    }

    @Override
    public final void run() {
        this.target.onResult(this.result);
    }
}
