package util.futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Uninterruptibles;

/** Static utility methods pertaining to the {@link Future} interface. */
public abstract class Futures extends FuturesBase {

  /**
   * Runs the callback on the given executor once the future is done, passing it either the
   * result or the cause of the failure.
   */
  public static void addCallback(ExecutableFuture future, FutureCallback callback, Executor executor) {
    Preconditions.checkNotNull(callback);
    // The callback runs on the executor, not the completing thread.
    future.addListener(new CallbackTask(future, callback), executor);
  }

  /** Returns the result of a future that is expected to be done already. */
  public static Object getDone(Future future) throws ExecutionException {
    Preconditions.checkState(future.isDone(), "Future was expected to be done: %s", future);
    return Uninterruptibles.getUninterruptibly(future);
  }

  private static final class CallbackTask implements Runnable {
    final Future future;
    final FutureCallback callback;
    CallbackTask(Future future, FutureCallback callback) {
      this.future = future;
      this.callback = callback;
    }

    /**
     * ExecutionException is unwrapped, so the callback receives the underlying cause. Any other
     * Throwable from getDone, including a failed done-check, is passed to onFailure() unchanged. onSuccess() runs
     * only when getDone returns normally.
     */
    @Override
    public void run() {
      Object value;
      try {
        value = getDone(future);
      } catch (ExecutionException e) {
        callback.onFailure(e.getCause());
        return;
      } catch (Throwable e) {
        callback.onFailure(e);
        return;
      }
      callback.onSuccess(value);
    }

    @Override
    public String toString() {
      return MoreObjects.toStringHelper(this)
        .addValue(callback)
        .toString();
    }
  }

}
