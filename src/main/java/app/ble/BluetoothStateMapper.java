/*
 * Turns each Bluetooth/Location readiness value into a lock-scan stream: false throws
 * BluetoothException, which fails the stream, while true returns an Observable that ScanSubscriber
 * starts, reading the scan arguments through the held ScanCallable.
 */
package app.ble;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import co.bratezo.ble.error.Exception.BluetoothException;
import co.bratezo.ble.lock.IglooLock;

import kotlin.jvm.internal.Intrinsics;

final class BluetoothStateMapper implements Function {
  final ScanCallable scanCallable;
  BluetoothStateMapper(ScanCallable scanCallable) {
    this.scanCallable = scanCallable;
  }

  public Observable<IglooLock> checkState(Boolean it) throws BluetoothException {
    Intrinsics.checkParameterIsNotNull(it, "it");

    if (!it) {
      throw new BluetoothException("Invalid Bluetooth or Location Services state.");
    }

    return Observable.create(new ScanSubscriber(this));
  }

  @Override
  public Object apply(Object o) throws BluetoothException {
    // Generic entry point that switchMap calls; it casts the item to Boolean.
    return checkState((Boolean) o);
  }

}
