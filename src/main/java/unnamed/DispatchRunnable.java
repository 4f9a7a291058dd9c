/*
 * Binds a handler to one link so the onLink call can be posted as a Runnable, for example to the
 * UI thread.
 */
package unnamed;

/**
 * Hands a link to the UI host's link handler.
 */
public final class DispatchRunnable implements Runnable {
    private final LinkHandler handler;
    private final String link;

    public DispatchRunnable(LinkHandler handler, String link) {
        this.handler = handler;
        this.link = link;
    }

    @Override
    public final void run() {
        this.handler.onLink(this.link);
    }
}
