package app.ble;

import J4.j_2;

import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;

import co.bratezo.ble.error.Exception.BluetoothException;

import java.util.concurrent.Callable;

import setup.ScanSetup;

final class ScanCallable implements Callable<j_2> {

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
  public j_2 call() throws BluetoothException {

    // Setup is prepared before the monitor is created from the same context.
    ScanSetup.INSTANCE.prepare(context);

    BleStateMonitor bleStateMonitor = new BleStateMonitor(context);
    j_2 bluetoothStateObservable = bleStateMonitor.observe();

    BluetoothStateMapper bluetoothStateMapper = new BluetoothStateMapper(this);

    // If the state is false, the mapper fails the stream and no scan is started.
    j_2 singleObservable = bluetoothStateObservable
      .i()
      .L(bluetoothStateMapper)
      .m(
        new ScanCloser(bleStateMonitor)
      );

    return singleObservable;
  }

}
