/*
 * Drives LockManager.connectLock against a simulated LockDevice over Robolectric's shadow
 * Bluetooth. Each test registers the device's lock in IglooLock.LockRegistry, collects the flow on
 * an unconfined coroutine while idling the main looper, and checks both the output and the
 * device's unlock count. Possible outcomes are battery level 87, -2 for a wrong password, or an
 * InvalidKeyException for another lock's key. After each test the device drops its link, so
 * LockManager starts fresh.
 */
package app.locks

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import co.bratezo.ble.error.Exception
import co.bratezo.ble.lock.IglooLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import lockdevice.LockDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LockManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    // IglooLock.LockRegistry keeps one lock per address, so each test's lock gets its own.
    private val device = LockDevice(context, "IGP1234", "AA:BB:CC:DD:EE:%02X".format(++count))

    init {
        // The adapter is switched on before any test tries to connect.
        shadowOf((context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setState(BluetoothAdapter.STATE_ON)
    }

    /**
     * Each call advances the main looper by 100 ms, running the Bluetooth and handler work due in
     * that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Runs connectLock the way the doorUnlock job does and gathers what it emits, or its error. */
    private fun connectLock(key: String): List<Any> {
        val lock = IglooLock.LockRegistry.register(-60, device.advertisement.device, device.name, device.address,
            LockDevice.manufacturerData(), Handler(Looper.getMainLooper()))
        val results = mutableListOf<Any>()
        // The unconfined dispatcher starts collecting in the calling thread, up to its first
        // suspension, before launch returns.
        val job = CoroutineScope(Dispatchers.Unconfined).launch {
            LockManager.connectLock(context, lock, device.name, key).catch { results.add(it) }.collect { results.add(it) }
        }
        // Idles up to 30 times, at most 3000 ms of looper time, and stops as soon as anything has
        // been gathered.
        repeat(30) { if (results.isEmpty()) idle() }
        // Cancelling ends the collection, so nothing emitted later leaks into the result or the
        // next call.
        job.cancel()
        return results
    }

    @After
    fun dropConnection() {
        // The lock ending the link resets LockManager's stored lock for the next test.
        LockManager.observeConnectionState()
        device.dropConnection()
        // Three idles give the disconnect time to reach LockManager before the next test.
        repeat(3) { idle() }
    }

    @Test
    fun connectLockUnlocksAndEmitsBatteryLevel() {
        assertEquals(listOf(87), connectLock(device.key))
        assertEquals(1, device.unlockCount)
    }

    @Test
    fun wrongPasswordEmitsUnlockFailure() {
        assertEquals(listOf(-2), connectLock(device.keyWithPassword(byteArrayOf(1, 2, 3))))
        // The lock stays connected and stored: the next call unlocks it again, and fails again.
        assertEquals(listOf(-2), connectLock(device.key))
        // Neither attempt unlocked the device, even with the right key on the second call.
        assertEquals(0, device.unlockCount)
    }

    @Test
    fun keyOfAnotherLockEndsWithTheErrorAndTheNextCallConnectsAgain() {
        val other = LockDevice(context, "IGP5678", "AA:BB:CC:DD:FF:01")
        // The flow ends with exactly one item, the InvalidKeyException, and no emission.
        assertTrue(connectLock(other.key).single() is Exception.InvalidKeyException)
        assertEquals(0, device.unlockCount)
        // After the error, a call with this device's key connects and reports the battery level.
        assertEquals(listOf(87), connectLock(device.key))
    }

    companion object {
        /**
         * JUnit builds a new instance for each test, so the address counter must sit here to
         * differ between tests.
         */
        private var count = 0
    }
}
