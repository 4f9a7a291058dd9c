/*
 * Builds the glyph lookup by character. A later glyph with the same key replaces an earlier one,
 * and the row arrays are shared, not copied.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class MapUtil {
    private MapUtil() {
    }

    // The glyph table: each glyph's character mapped to its rows.
    public static Map<Character, int[]> toMap(Glyph[] glyphs) {
        Map<Character, int[]> map = new HashMap<>();
        for (Glyph glyph : glyphs) {
            map.put(glyph.key, glyph.rows);
        }
        return map;
    }
}
