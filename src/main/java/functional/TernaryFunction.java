/*
 * Callback that merges three arguments into a single result value.
 */
package functional;

import callbacks.Callback;

public interface TernaryFunction<T, U, V, R> extends Callback {
    R merge(T t, U u, V v);
}
