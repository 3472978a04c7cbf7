/*
 * Starts one lock scan per subscription and feeds found locks to the emitter through
 * RxLockScanCallback.
 */
package app.ble;

import co.bratezo.ble.lock.IglooLock;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

final class ScanSubscriber implements ObservableOnSubscribe<IglooLock> {
  final BluetoothStateMapper stateMapper;
  ScanSubscriber(BluetoothStateMapper stateMapper) {
    this.stateMapper = stateMapper;
  }

  @Override
  public void subscribe(ObservableEmitter<IglooLock> emitter) {
    Intrinsics.checkParameterIsNotNull(emitter, "emitter");

    Logger.INSTANCE.log("START: Start BLE Scanning.");
    // serialize() keeps scanner callbacks that arrive on other threads from interleaving their
    // emissions.
    RxLockScanCallback lockCallback = new RxLockScanCallback(emitter.serialize());
    // The cancellable is set before startScan, so a disposal at any later point stops the scan
    // with this same callback.
    emitter.setCancellable(new StopScanCancellable(this, lockCallback));
    try {
      RxLockScanner.getLockScanner(stateMapper.scanCallable.rxLockScanner).startScan(
        stateMapper.scanCallable.scanSettings,
        lockCallback,
        stateMapper.scanCallable.handler
      );
    } catch (Exception e) {
      // A failure from startScan becomes a stream error instead of escaping subscribe.
      emitter.onError(e);
    }
    Logger.INSTANCE.log("FINISHED: Start BLE Scanning.");
  }
}
