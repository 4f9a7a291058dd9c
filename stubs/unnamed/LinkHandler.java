package unnamed;

/**
 * Stand-in for the UI host's link handler, which the host hands in to receive opened links.
 */
public interface LinkHandler {
    void onLink(String link);
}
