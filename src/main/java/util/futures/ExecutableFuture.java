/*
 * A Future that also takes listeners, each paired with the executor that runs it.
 */
package util.futures;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutableFuture<V> extends Future<V> {
  void addListener(Runnable listener, Executor executor);
}
