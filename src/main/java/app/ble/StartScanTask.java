/*
 * Runs on the handler passed to startScan and starts the platform scan with the scanner's single
 * filter and the session's LockScanCallback. That callback then receives every result and failure
 * for this listener.
 */
package app.ble;

import android.bluetooth.le.ScanSettings;
import android.os.Handler;

import kotlin.collections.CollectionsKt;

final class StartScanTask implements Runnable {
    final LockScanCallback lockScanCallback;
    final IglooLockScanner scanner;
    final LockScanListener listener;
    final ScanSettings scanSettings;
    final IglooLockScanner.ScanSession session;
    final Handler handler;

    StartScanTask(LockScanCallback lockScanCallback, IglooLockScanner scanner, LockScanListener listener, ScanSettings scanSettings, IglooLockScanner.ScanSession session, Handler handler) {
        this.lockScanCallback = lockScanCallback;
        this.scanner = scanner;
        this.listener = listener;
        this.scanSettings = scanSettings;
        this.session = session;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // This same LockScanCallback instance is stored in the session, so StopScanTask stops
        // exactly this scan.
        IglooLockScanner.getBleScanner(this.scanner).startScan(this.scanSettings, CollectionsKt.listOf(IglooLockScanner.getScanFilter(this.scanner)), lockScanCallback);
    }
}
