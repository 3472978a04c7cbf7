package app.ble;

import O4.c_2;

import logging.Logger;

final class StopScanCancellable implements c_2 {
  final ScanSubscriber subscriber;
  final LockScanCallback lockCallback;
  StopScanCancellable(ScanSubscriber subscriber, LockScanCallback lockCallback) {
    this.subscriber = subscriber;
    this.lockCallback = lockCallback;
  }

  @Override
  public void cancel() {
    Logger.INSTANCE.log("START: Stop BLE Scanning");
    // The callback instance must be the one passed to startScan.
    RxLockScanner.getLockScanner(subscriber.stateMapper.scanCallable.rxLockScanner).stopScan(
      lockCallback
    );
    Logger.INSTANCE.log("FINISHED: Stop BLE Scanning.");
  }
}
