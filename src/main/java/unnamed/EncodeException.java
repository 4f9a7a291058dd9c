package unnamed;

/**
 * The encoder could not encode the content, for example because it is too long for any QR
 * version.
 */
public final class EncodeException extends Exception {
    public EncodeException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
