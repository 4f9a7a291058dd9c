package unnamed;

/**
 * Stand-in for the UI host's result callback, which the host hands in to be answered once.
 */
public interface PendingResult {
    void success(Object result);

    void error(String code, String message, Object details);
}
