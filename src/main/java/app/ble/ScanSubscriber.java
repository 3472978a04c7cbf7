package app.ble;

import J4.k_2;
import J4.l_2;

import logging.Logger;

final class ScanSubscriber implements l_2 {
  final BluetoothStateMapper stateMapper;
  ScanSubscriber(BluetoothStateMapper stateMapper) {
    this.stateMapper = stateMapper;
  }

  @Override
  public void a(k_2 it) {
    y5.l_2.g(it, "emitter");

    Logger.INSTANCE.log("START: Start BLE Scanning.");
    LockScanCallback lockCallback = new LockScanCallback(it);
    // Registered before startScan so the same callback is stopped when the emitter is cancelled,
    // even if startScan then throws.
    it.g(new StopScanCancellable(this, lockCallback));
    try {
      RxLockScanner.getLockScanner(stateMapper.scanCallable.rxLockScanner).startScan(
        stateMapper.scanCallable.scanSettings,
        lockCallback,
        stateMapper.scanCallable.handler
      );
    } catch (Exception e) {
      // Start failures go to the emitter instead of propagating to the caller.
      it.f(e);
    }
    Logger.INSTANCE.log("FINISHED: Start BLE Scanning.");
  }
}
