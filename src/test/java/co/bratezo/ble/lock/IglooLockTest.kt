/*
 * Drives IglooLock against a LockDevice on the main looper. Each test registers the lock and
 * connects with a key. One test then reads the lock's clock and follows its connection states
 * until the device drops the link; the other unlocks with a guest key.
 */
package co.bratezo.ble.lock

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import lockdevice.LockDevice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class IglooLockTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Twenty steps of 100 ms advance the main looper by two seconds of simulated time, letting
     * queued Bluetooth callbacks and delayed work run.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    private fun register(device: LockDevice): IglooLock {
        // The adapter is turned on before registering. The lock is given a handler on the main
        // looper, so its callbacks run only as idle() advances that looper.
        shadowOf((context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setState(BluetoothAdapter.STATE_ON)
        return IglooLock.LockRegistry.register(-60, device.advertisement.device, device.name, device.address,
            LockDevice.manufacturerData(), Handler(Looper.getMainLooper()))
    }

    @Test
    fun getTimeReadsTheLockClockAndStateFollowsTheConnection() {
        val device = LockDevice(context, "IGT0001", "AA:BB:CC:DD:EF:01")
        val lock = register(device)
        val states = lock.observeConnectionStateChange().map { it.state }.test()
        lock.connectByStringKey(context, device.key).test()
        idle()
        val time = lock.getTime(null).test()
        idle()
        // The lock's time is compared with the host clock in seconds, and must be within a minute
        // of it.
        time.assertValue { Math.abs(it - System.currentTimeMillis() / 1000) < 60 }
        device.dropConnection()
        idle()
        // The recorded states end back at 0 once the device drops the link.
        states.assertValues(0, 1, 2, 3, 0)
    }

    @Test
    fun guestKeyConnectsAndUnlocks() {
        val device = LockDevice(context, "IGT0002", "AA:BB:CC:DD:EF:02")
        val lock = register(device)
        lock.connectByStringKey(context, device.guestKey).test()
        idle()
        lock.unlock(0).test()
        idle()
        assertEquals(1, device.unlockCount)
    }
}
