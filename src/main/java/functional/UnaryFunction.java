/*
 * Callback that maps one argument to one result through apply.
 */
package functional;

import callbacks.Callback;

/**
 * Parallel to java.util.function.Function
 */
public interface UnaryFunction<T, R> extends Callback {
    R apply(T t);
}
