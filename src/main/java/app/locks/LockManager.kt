package app.locks

import android.bluetooth.le.ScanSettings
import android.content.Context
import co.bratezo.ble.lock.BleManager
import co.bratezo.ble.lock.IglooLock
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import lock.ble.model.BluetoothConnectionState
import logging.Logger

object LockManager {
    private var scanDisposable: Disposable? = null
    private var connectDisposable: Disposable? = null
    private var connectionStateDisposable: Disposable? = null

    private var connectedLock: IglooLock? = null
    private val scannedLocks = ArrayList<IglooLock>()

    /**
     * Scan for lock with the given name.
     * @param context The context passed in from the application.
     * @param name The name of the lock you are trying to scan for.
     * @return A flow emitting the matching lock, or null if scanning fails
     */
    suspend fun scanForLock(context: Context?, name: String?): Flow<IglooLock?> = callbackFlow {

        fun onLockScanned(lock: IglooLock) {
            // Each lock is considered only on its first sighting; scannedLocks is cleared only
            // when the connection state reaches 0.
            if (!scannedLocks.contains(lock)) {
                scannedLocks.add(lock)
                if (lock.name == name) {
                    trySend(lock)
                }
            }
        }

        // When a lock is already stored, no scan runs and that lock is emitted whatever its name.
        if (connectedLock == null) {
            scanDisposable?.dispose()
            val bleManager = BleManager(context!!)
            val scanSettings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
            scanDisposable = bleManager.scan(scanSettings)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onLockScanned) {
                    // A scan error emits null but leaves the flow open.
                    trySend(null)
                    Logger.e(it, "Error attempting to scan for locks.")
                }
        } else connectedLock?.let { trySend(it) }

        // Clearing the reference lets a later call start a new scan.
        awaitClose {
            scanDisposable?.dispose()
            scanDisposable = null
        }
    }


    /**
     * Connects to and unlocks the lock, then emits its power state value,
     * -1 if the power state could not be read, or -2 if unlocking failed.
     */
    suspend fun connectLock(context: Context?, lock: IglooLock?, name: String?, key: String?): Flow<Int> = callbackFlow {

        fun observePowerState() {
            connectedLock!!.getPowerState(null).subscribe({
                trySend(it.batteryLevel)
            }) {
                trySend(-1)
            }
        }

        fun onConnected(lock: IglooLock) {
            Logger.info("Successfully connected to lock.")
            // Seconds since the epoch as Int, e.g. 1_700_000_123_456 ms becomes 1_700_000_123.
            connectedLock!!.unlock((System.currentTimeMillis() / 1000).toInt())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ observePowerState() }) {
                    trySend(-2)
                }
        }

        // Connects only when no lock is stored; otherwise the stored lock is unlocked and the lock
        // argument is ignored.
        if (connectedLock == null) {
            connectedLock = lock
            Logger.info("Connecting to lock: ${connectedLock?.name}")
            connectDisposable = connectedLock!!.connectByStringKey(context!!, key)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onConnected) {
                    Logger.e(it, "Error connecting to lock.")
                    // Nothing is connected: the lock counts as disconnected, so the next call scans
                    // and connects again, and this flow ends with the error.
                    handleConnectionState(BluetoothConnectionState(0, 0))
                    close(it)
                }
        } else {
            connectedLock!!.unlock((System.currentTimeMillis() / 1000).toInt())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ observePowerState() }) {
                    Logger.e(it, "Error unlocking lock.")
                    trySend(-2)
                }
        }
        // Keeps the flow open until the collector cancels, since results arrive from Rx callbacks.
        awaitClose {}
    }

    fun observeConnectionState() {
        // Subscribes at most once, and only while a lock is stored.
        if (connectedLock != null && connectionStateDisposable == null) {
            connectionStateDisposable = connectedLock!!.observeConnectionStateChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleConnectionState) {
                    Logger.warn(it, "Error observing connection state.")
                    // The state stream has ended, so the lock counts as disconnected.
                    handleConnectionState(BluetoothConnectionState(0, 0))
                }
        }

    }

    private fun handleConnectionState(connectionState: BluetoothConnectionState) {
        // State 0 resets the cached lock and the seen list, so the next calls scan and connect
        // again.
        if (connectionState.state == 0) {
            connectedLock = null
            scannedLocks.clear()
            connectionStateDisposable?.dispose()
            connectionStateDisposable = null
        }
    }

}
