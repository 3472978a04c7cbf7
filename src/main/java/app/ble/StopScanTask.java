/*
 * Runs on the main looper after stopScan and stops the platform scan registered with the session's
 * callback, the same one StartScanTask passed when starting.
 */
package app.ble;

final class StopScanTask implements Runnable {
    final IglooLockScanner.ScanSession session;
    final IglooLockScanner scanner;
    final LockScanListener listener;

    StopScanTask(IglooLockScanner.ScanSession session, IglooLockScanner iglooLockScanner, LockScanListener listener) {
        this.session = session;
        this.scanner = iglooLockScanner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        IglooLockScanner.getBleScanner(this.scanner).stopScan(session.getCallback());
    }
}
