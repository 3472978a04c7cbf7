/*
 * Extras whose entries can be seeded from another Extras and then read and written by key.
 */
package extras;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MutableExtras extends Extras {
    public MutableExtras() {
        // Mask 1 makes the three-argument constructor pass EMPTY, so a new instance starts with no
        // entries.
        this(null, 1, null);
    }

    public MutableExtras(Extras initialExtras) {
        Intrinsics.checkNotNull(initialExtras, "initialExtras");
        // putAll copies the mappings, so later puts on either map do not show up in the other.
        this.getEntries().putAll(initialExtras.getEntries());
    }

    public Object getValue(Key key) {
        Intrinsics.checkNotNull(key, "key");
        return this.getEntries().get(key);
    }

    public final void putValue(Key key, Object value) {
        Intrinsics.checkNotNull(key, "key");
        this.getEntries().put(key, value);
    }

    // Bit 1 of mask selects the empty extras as the initial ones.
    public MutableExtras(Extras initialExtras, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? Extras.EmptyExtras.EMPTY : initialExtras);
    }
}
