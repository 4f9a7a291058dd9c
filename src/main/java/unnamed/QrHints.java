package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

/**
 * Encoder hints; EMPTY asks for none and can't be changed.
 */
public final class QrHints extends AbstractMap<Object, Object> {
    public static final QrHints EMPTY = new QrHints();

    private QrHints() {
    }

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        return Collections.emptySet();
    }
}
