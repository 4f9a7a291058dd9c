/*
 * Pairs a character with its pixel rows; the rows array is shared with the caller, not copied.
 */
package unnamed;

/**
 * One character of the 5x7 font and its seven pixel rows.
 */
public final class Glyph {
    public final char key;
    public final int[] rows;

    public Glyph(char key, int[] rows) {
        this.key = key;
        this.rows = rows;
    }
}
