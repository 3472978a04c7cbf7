/*
 * Receives each lock built from a scan result, and scan failures.
 */
package app.ble;

import co.bratezo.ble.lock.IglooLock;

/**
 * Listen for scan results
 */
public interface LockScanListener {
    void onLockFound(IglooLock iglooLock);

    void onError(co.bratezo.ble.error.Exception exception);
}
