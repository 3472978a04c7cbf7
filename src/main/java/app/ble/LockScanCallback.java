/*
 * Receives the platform scan callbacks for one listener's session. Results are queued as
 * ScanResultTask or BatchScanResultTask work, and a scan failure ends the session and reports a
 * BluetoothException carrying the status code.
 */
package app.ble;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;

// Bluetooth scan callback. Scan results are transformed to lock objects on the session's executor.

public final class LockScanCallback extends ScanCallback {
    final IglooLockScanner scanner;
    final LockScanListener callback;
    final ScanSettings scanSettings;
    final IglooLockScanner.ScanSession session;
    final Handler handler;

    LockScanCallback(IglooLockScanner scanner, LockScanListener callback, ScanSettings scanSettings, IglooLockScanner.ScanSession session, Handler handler) {
        super();
        this.scanner = scanner;
        this.callback = callback;
        this.scanSettings = scanSettings;
        this.session = session;
        this.handler = handler;
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        if (results != null) {
            for (ScanResult result : results) {
                BatchScanResultTask newTask = new BatchScanResultTask(result, this);
                // Checked for each result, so a batch stops queuing work once stopScan has shut
                // down the pool; a shutdown between this check and the submit is caught below.
                if (!session.getExecutor().isShutdown()) {
                    try {
                        session.getExecutor().submit(newTask);
                    } catch (RejectedExecutionException e) {
                        // the session's executor was shut down in the meantime
                    }
                }
            }
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        // stopScan runs before onError, so the session is already removed and the listener can
        // call startScan again from inside onError.
        scanner.stopScan(callback);
        callback.onError(new co.bratezo.ble.error.Exception.BluetoothException("Scanning failed. Status: " + errorCode));
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        if (result != null) {
            ScanResultTask newTask = new ScanResultTask(result, this);
            try {
                // isTerminated becomes true only after shutdown and once running tasks finish; in
                // the gap after shutdownNow, the submit is rejected and caught instead.
                if (session.getExecutor().isTerminated()) {
                    return;
                } else {
                    session.getExecutor().submit(newTask);
                }
            } catch (RejectedExecutionException e) {
                // the session's executor was shut down in the meantime
            }
        }
    }
}
