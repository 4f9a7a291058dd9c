/*
 * Clamps into [min, max]; when min exceeds max, the result is always min.
 */
package unnamed;

public final class MathUtil {
    private MathUtil() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
