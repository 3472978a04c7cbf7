/*
 * Converts one result from a batch delivered to onBatchScanResults into a lock on the session's
 * thread pool, then passes it to the listener's onLockFound. A result that fails conversion is
 * logged as a warning and dropped, so the rest of the batch still goes through.
 */
package app.ble;

import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.util.Log;

import co.bratezo.ble.lock.IglooLock;

final class BatchScanResultTask implements Runnable {
    final ScanResult result;
    final LockScanCallback lockScanCallback;

    BatchScanResultTask(ScanResult result, LockScanCallback lockScanCallback) {
        this.result = result;
        this.lockScanCallback = lockScanCallback;
    }

    @Override
    public final void run() {
        try {
            // Mask 4 with a null handler makes createLockDefault give the lock the main-thread
            // handler.
            IglooLock lock = IglooLockScanner.createLockDefault(
                    lockScanCallback.scanner, this.result, lockScanCallback.scanSettings, (Handler)null, 4, (Object)null);
            lockScanCallback.callback.onLockFound(lock);
        } catch (co.bratezo.ble.error.Exception e) {
            Log.w("bratezo-ble-sdk", "Failed to process bluetooth ScanResult into an IglooLock object.", e);
        }

    }
}
