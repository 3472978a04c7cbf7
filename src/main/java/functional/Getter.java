package functional;

import callbacks.Callback;

/**
 * Parallel to java.util.function.Supplier
 */
public interface Getter<T> extends Callback {
    /**
     * Supplies a value from no arguments; also usable as a Callback.
     */
    T get();
}
