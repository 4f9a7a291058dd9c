/*
 * Receives a background call's result, which AsyncCallTaskTest expects to be null after a failure.
 */
package unnamed;

public interface ResultHolder {
    void onResult(Object result);
}
