package unnamed;

/**
 * Hands a link to the UI host's link handler (action 2).
 */
public final class DispatchRunnable implements Runnable {
    private final LinkHandler handler;
    private final String link;

    // kind is the action the caller asks for; this class does only action 2.
    public DispatchRunnable(int kind, LinkHandler handler, String link) {
        this.handler = handler;
        this.link = link;
    }

    @Override
    public final void run() {
        this.handler.onLink(this.link);
    }
}
