/*
 * Callback that takes two arguments and returns one combined result.
 */
package functional;

import callbacks.Callback;

/**
 * Parallel to java.util.function.BiFunction
 **/
public interface BinaryFunction<T, U, R> extends Callback {
    R combine(T t, U u);
}
