/*
 * Stops the lock scan when the emitter is cancelled, passing the same callback that started it. It
 * reaches the scanner through the subscriber, mapper and ScanCallable chain.
 */
package app.ble;

import io.reactivex.functions.Cancellable;

import logging.Logger;

final class StopScanCancellable implements Cancellable {
  final ScanSubscriber subscriber;
  final RxLockScanCallback lockCallback;
  StopScanCancellable(ScanSubscriber subscriber, RxLockScanCallback lockCallback) {
    this.subscriber = subscriber;
    this.lockCallback = lockCallback;
  }

  @Override
  public void cancel() {
    Logger.INSTANCE.log("START: Stop BLE Scanning");
    RxLockScanner.getLockScanner(subscriber.stateMapper.scanCallable.rxLockScanner).stopScan(
      lockCallback
    );
    Logger.INSTANCE.log("FINISHED: Stop BLE Scanning.");
  }
}
