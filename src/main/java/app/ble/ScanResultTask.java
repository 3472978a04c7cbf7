/*
 * Converts a single scan result into a lock on the session's thread pool and passes it to the
 * listener's onLockFound. Unlike the batch task, conversion errors drop the result without
 * logging.
 */
package app.ble;

import android.bluetooth.le.ScanResult;
import android.os.Handler;

import co.bratezo.ble.lock.IglooLock;

final class ScanResultTask implements Runnable {
    final ScanResult result;
    final LockScanCallback lockScanCallback;

    ScanResultTask(ScanResult result, LockScanCallback lockScanCallback) {
        this.result = result;
        this.lockScanCallback = lockScanCallback;
    }

    @Override
    public final void run() {
        try {
            // Mask 4 with a null handler gives the lock the main-thread handler.
            IglooLock lock = IglooLockScanner.createLockDefault(lockScanCallback.scanner, this.result, lockScanCallback.scanSettings, (Handler)null, 4, (Object)null);
            this.lockScanCallback.callback.onLockFound(lock);
        } catch (co.bratezo.ble.error.Exception e) {
            // results that cannot be turned into a lock are ignored
        }

    }

}
