package app.ble;

import J4.k_2;

import co.bratezo.ble.lock.IglooLock;

import app.util.l_2;

/**
 * Callback used to communicate scanning events. Found locks and scan errors are passed on
 * to the emitter.
 */
public final class LockScanCallback
  implements LockScanListener {

  final k_2 emitter;

  LockScanCallback(k_2 emitter) {
    super();

    this.emitter = emitter;
  }

  @Override
  public void onError(co.bratezo.ble.error.Exception error) {
    l_2.g(error, "error");
    // Errors are forwarded whatever the state of e().
    emitter.f(error);
  }

  @Override public void onLockFound(IglooLock lock) {
    l_2.g(lock, "lock");

    // A lock is emitted only while emitter.e() is false.
    if (!emitter.e()) emitter.d(lock);
  }
}
