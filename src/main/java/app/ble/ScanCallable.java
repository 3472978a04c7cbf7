/*
 * Builds the scan stream each time the deferred observable is subscribed. It prepares the context,
 * watches the Bluetooth state, and switches each distinct state into a fresh scan through
 * BluetoothStateMapper. The fields hold the arguments given to RxLockScanner.scan so later
 * callbacks can reach them.
 */
package app.ble;

import io.reactivex.Observable;

import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;

import co.bratezo.ble.error.Exception.BluetoothException;
import co.bratezo.ble.lock.IglooLock;

import java.util.concurrent.Callable;

import setup.ScanSetup;

final class ScanCallable implements Callable<Observable<IglooLock>> {

  final RxLockScanner rxLockScanner;
  final Context context;
  final ScanSettings scanSettings;
  final Handler handler;

  ScanCallable(
    RxLockScanner rxLockScanner,
    Context context,
    ScanSettings scanSettings,
    Handler handler) {
    super();
    this.rxLockScanner = rxLockScanner;
    this.context = context;
    this.scanSettings = scanSettings;
    this.handler = handler;
  }

  @Override
  public Observable<IglooLock> call() throws BluetoothException {

    // Runs once per subscription, before the state monitor is created.
    ScanSetup.INSTANCE.prepare(context);

    BleStateMonitor bleStateMonitor = new BleStateMonitor(context);
    Observable<Boolean> bluetoothStateObservable = bleStateMonitor.observe();

    BluetoothStateMapper bluetoothStateMapper = new BluetoothStateMapper(this);

    // distinctUntilChanged stops a repeated true from restarting the scan. switchMap disposes the
    // running scan when the state changes. doFinally closes the monitor on completion, error or
    // disposal.
    Observable<IglooLock> singleObservable = bluetoothStateObservable
      .distinctUntilChanged()
      .switchMap(bluetoothStateMapper)
      .doFinally(
        new ScanCloser(bleStateMonitor)
      );

    return singleObservable;
  }

}
