/*
 * Tests Futures.addCallback, which must hand a settled value or failure cause to the callback only
 * through the given executor. It also tests Futures.getDone, which must refuse a future that has
 * not finished.
 */
package util.futures;

import static org.junit.Assert.*;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.FutureCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import org.junit.Test;

public class FuturesTest {
  static final class TestFuture extends AbstractFuture<Object> implements ExecutableFuture<Object> {
    @Override public boolean set(Object value) { return super.set(value); }
    @Override public boolean setException(Throwable t) { return super.setException(t); }
  }

  @Test
  public void addCallbackDeliversValueAndCauseOnTheExecutor() {
    // The executor only queues, so the test decides when callbacks run.
    List<Runnable> queued = new ArrayList<>();
    List<Object> seen = new ArrayList<>();
    FutureCallback<Object> callback = new FutureCallback<Object>() {
      @Override public void onSuccess(Object value) { seen.add(value); }
      @Override public void onFailure(Throwable t) { seen.add(t); }
    };
    TestFuture ok = new TestFuture();
    TestFuture failed = new TestFuture();
    Futures.addCallback(ok, callback, queued::add);
    Futures.addCallback(failed, callback, queued::add);
    IllegalStateException cause = new IllegalStateException("boom");
    ok.set("value");
    failed.setException(cause);
    // Both futures are settled yet nothing has arrived, so neither callback ran inline.
    assertTrue(seen.isEmpty());
    queued.forEach(Runnable::run);
    assertEquals(List.of("value", cause), seen);
  }

  @Test
  public void getDoneRefusesAFutureThatIsNotDone() {
    // The FutureTask is never run, so it is not done and getDone throws instead of blocking.
    assertThrows(IllegalStateException.class, () -> Futures.getDone(new FutureTask<>(() -> 1)));
  }
}
