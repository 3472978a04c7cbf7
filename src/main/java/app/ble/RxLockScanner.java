package app.ble;

import co.bratezo.ble.lock.IglooLock;

import io.reactivex.Observable;

import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wrapper for {@link IglooLockScanner} that enables scanning for locks using ReactiveX.
 */
public final class RxLockScanner {

  /**
   * Scanning is delegated to this instance; this class only adapts its callbacks into a stream.
   */
  private final IglooLockScanner lockScanner;

  /**
   * Initialises an instance of this class with the given lock scanner.
   *
   * @param lockScanner   the scanner that performs the actual scanning.
   */
  public RxLockScanner(IglooLockScanner lockScanner) {
    super();

    Intrinsics.checkParameterIsNotNull(lockScanner, "lockScanner");

    this.lockScanner = lockScanner;
  }

  // Gives the scan callbacks access to the wrapped scanner.
  public static final IglooLockScanner getLockScanner(RxLockScanner rxLockScanner) {
    return rxLockScanner.lockScanner;
  }

  /**
   * Scans for locks according to the given scanSettings.
   *
   * <p>The returned {@link Observable} is deferred. On subscription it checks the Bluetooth and
   * Location Services state and fails with a BluetoothException if that state is invalid.
   * Otherwise it starts scanning and emits every lock that is found. Scanning is stopped
   * when the emitter is cancelled.
   *
   * @param context        The Context used to observe the Bluetooth state.
   * @param scanSettings   The settings passed to the lock scanner.
   * @param handler        The Handler passed to the lock scanner.
   * @return An observable that emits the locks found while scanning.
   */
  public Observable<IglooLock> scan(
    Context context,
    ScanSettings scanSettings,
    Handler handler) {

    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(scanSettings, "scanSettings");
    Intrinsics.checkParameterIsNotNull(handler, "handler");

    // Nothing is checked or started here. The Bluetooth state check and the scan itself run in
    // ScanCallable.call, so a BluetoothException reaches the subscriber instead of being thrown by
    // this method.
    Observable<IglooLock> observable = Observable.defer(
      new ScanCallable(
        this,
        context,
        scanSettings,
        handler));
    Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.defer {\n     \u2026              }\n        }");

    return observable;
  }
}
