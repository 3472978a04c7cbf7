/*
 * A guard run before scanning, in which each failed precondition becomes a BluetoothException with
 * its own message.
 */
package setup

import android.bluetooth.BluetoothManager
import android.content.Context
import co.bratezo.ble.error.Exception
import lockstatus.LocationMonitor

/**
 * Checks the preconditions of a scan before it is set up.
 */
object ScanSetup {
    /**
     * Throws [Exception.BluetoothException] when the device has no Bluetooth adapter, Bluetooth is
     * off or Location Services are off.
     */
    @Throws(Exception.BluetoothException::class)
    fun prepare(context: Context) {
        // A missing service and a service without an adapter both count as no Bluetooth.
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        val adapter = manager?.adapter ?: throw Exception.BluetoothException("Bluetooth not available on this device.")
        // The checks stop at the first failure, so with Bluetooth and location both off the caller
        // sees "Bluetooth disabled.".
        if (!adapter.isEnabled) throw Exception.BluetoothException("Bluetooth disabled.")
        if (!LocationMonitor(context).isLocationEnabled()) throw Exception.BluetoothException("Location Services disabled.")
    }
}
