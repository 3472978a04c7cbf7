/*
 * A small interface over the platform LE scanner; LeScannerCompat supplies the real
 * implementation.
 */
package compat;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import java.util.List;

/**
 * The platform's Bluetooth LE scanner as the lock scanner uses it.
 */
public interface BleScanner {
    /**
     * Settings come before filters here, which is the reverse of BluetoothLeScanner's own order.
     */
    void startScan(ScanSettings settings, List<ScanFilter> filters, ScanCallback callback);

    /**
     * Takes the same callback instance that started the scan.
     */
    void stopScan(ScanCallback callback);
}
