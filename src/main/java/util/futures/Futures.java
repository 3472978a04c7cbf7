package util.futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import u2.h_2;

/** Static utility methods pertaining to the {@link Future} interface. */
public abstract class Futures extends c_2 {

  /**
   * Runs the callback on the given executor once the future is done, passing it either the
   * result or the cause of the failure.
   */
  public static void addCallback(ExecutableFuture future, a_2 callback, Executor executor) {
    h_2.h(callback);
    // The callback runs on the executor, not the completing thread.
    future.addListener(new CallbackTask(future, callback), executor);
  }

  /** Returns the result of a future that is expected to be done already. */
  public static Object getDone(Future future) throws ExecutionException {
    h_2.o(future.isDone(), "Future was expected to be done: %s", future);
    return e_2.a(future);
  }

  private static final class CallbackTask implements Runnable {
    final Future future;
    final a_2 callback;
    CallbackTask(Future future, a_2 callback) {
      this.future = future;
      this.callback = callback;
    }

    /**
     * ExecutionException is unwrapped, so the callback receives the underlying cause. Any other
     * Throwable from getDone, including a failed done-check, is passed to b() unchanged. a() runs
     * only when getDone returns normally.
     */
    @Override
    public void run() {
      Object value;
      try {
        value = getDone(future);
      } catch (ExecutionException e) {
        callback.b(e.getCause());
        return;
      } catch (Throwable e) {
        callback.b(e);
        return;
      }
      callback.a(value);
    }

    @Override
    public String toString() {
      return u2.d_2.a(this)
        .c(callback)
        .toString();
    }
  }

}
