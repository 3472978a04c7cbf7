/*
 * Base type for a map of extras keyed by Key, kept in insertion order; EmptyExtras is a singleton
 * whose lookups always return null.
 */
package extras;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Extras {
    private final Map entries = new LinkedHashMap();

    public abstract Object getValue(Key key);

    /**
     * Returns the live map itself, so writes through it change this object.
     */
    public final Map getEntries() {
        return this.entries;
    }

    public static final class EmptyExtras extends Extras {
        public static final EmptyExtras EMPTY = new EmptyExtras();

        private EmptyExtras() {
        }

        public Object getValue(Key key) {
            Intrinsics.checkNotNull(key, "key");
            return null;
        }
    }

    /**
     * Key of an extras entry.
     */
    public interface Key {
    }
}
