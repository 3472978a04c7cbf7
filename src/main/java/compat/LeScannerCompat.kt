/*
 * Wraps a BluetoothLeScanner in an anonymous BleScanner that forwards each call.
 */
package compat

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings

/**
 * Adapts the platform's [BluetoothLeScanner] to [BleScanner].
 */
object LeScannerCompat {
    fun create(scanner: BluetoothLeScanner): BleScanner = object : BleScanner {
        // Swaps the argument order, because BluetoothLeScanner.startScan takes filters before
        // settings.
        override fun startScan(settings: ScanSettings, filters: List<ScanFilter>, callback: ScanCallback) =
            scanner.startScan(filters, settings, callback)

        override fun stopScan(callback: ScanCallback) = scanner.stopScan(callback)
    }
}
