/*
 * Bridges lock-scan callbacks into an RxJava stream. It is built around the emitter of an
 * Observable and passed wherever a LockScanListener is taken. Each found lock becomes an onNext,
 * and a scan error ends the stream.
 */
package app.ble;

import io.reactivex.ObservableEmitter;

import co.bratezo.ble.lock.IglooLock;

import kotlin.jvm.internal.Intrinsics;

/**
 * Callback used to communicate scanning events. Found locks and scan errors are passed on
 * to the emitter.
 */
public final class RxLockScanCallback
  implements LockScanListener {

  final ObservableEmitter<IglooLock> emitter;

  /**
   * Package-private, so only code in app.ble wraps an emitter this way.
   */
  RxLockScanCallback(ObservableEmitter<IglooLock> emitter) {
    super();

    this.emitter = emitter;
  }

  @Override
  public void onError(co.bratezo.ble.error.Exception error) {
    Intrinsics.checkParameterIsNotNull(error, "error");
    // Errors are forwarded whatever the state of isDisposed().
    emitter.onError(error);
  }

  @Override public void onLockFound(IglooLock lock) {
    Intrinsics.checkParameterIsNotNull(lock, "lock");

    // A lock is emitted only while emitter.isDisposed() is false.
    if (!emitter.isDisposed()) emitter.onNext(lock);
  }
}
