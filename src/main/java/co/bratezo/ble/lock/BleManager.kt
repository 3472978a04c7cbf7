/*
 * Wraps the device's Bluetooth LE scanner in a cached Rx lock scanner and exposes lock discovery
 * as an Observable. The scanner is built lazily on the first subscription, so Bluetooth
 * availability errors reach subscribers as stream errors, and later scans reuse it.
 */
package co.bratezo.ble.lock

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import co.bratezo.ble.error.Exception
import compat.LeScannerCompat
import io.reactivex.Observable
import io.reactivex.Single
import logging.Logger
import app.ble.IglooLockScanner
import app.ble.RxLockScanner

class BleManager(
    private val bluetoothManager: BluetoothManager,
    private val context: Context,
    private val handler: Handler
) {

    /**
     * Convenience constructor that takes the BluetoothManager from system services and builds a
     * Handler on the main looper.
     */
    constructor(context: Context) : this(
        bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager,
        context = context,
        handler = Handler(Looper.getMainLooper())
    )

    private var scanner: RxLockScanner? = null

    private fun getOrCreateScanner(): RxLockScanner {
        if (scanner == null) {
            val bluetoothAdapter = bluetoothManager.adapter
                ?: throw Exception.BluetoothException("Bluetooth not available on this device.")

            // A null LE scanner is reported as Bluetooth being disabled.
            if (bluetoothAdapter.bluetoothLeScanner == null)
                throw Exception.BluetoothException("Bluetooth disabled.")

            scanner = RxLockScanner(
                IglooLockScanner(
                    LeScannerCompat.create(
                        bluetoothAdapter.bluetoothLeScanner
                    )
                )
            )
        }
        return scanner!!
    }

    /**
     * fromCallable defers scanner creation until subscription and turns thrown exceptions into
     * onError.
     */
    fun scan(scanSettings: ScanSettings): Observable<IglooLock> =
        Single.fromCallable { getOrCreateScanner() }.flatMapObservable { it.scan(context, scanSettings, handler) }

    fun setDebug(debug: Boolean) = Logger.setDebug(debug)

    companion object
}
