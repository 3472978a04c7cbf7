/*
 * Runs each channel method of STActivity end to end under Robolectric. Calls go through the
 * engine's binary messenger. Screens the activity opens for a result are answered with a chosen
 * result code, and the reply envelope is compared. A success reply is a one-element list holding
 * the result; an error reply is a list whose first two entries are the error code and message.
 * Lock calls talk to a LockDevice at a fresh address per test.
 */
package com.calnevio.android.st

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import app.locks.LockManager
import host.WifiAccessPoints
import io.flutter.plugin.common.MethodCall
import lockdevice.LockDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import java.time.Duration

/** Each job as the Dart side runs it: a call on STActivity's channel and the reply it gets. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WifiAccessPoints::class])
class STActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * setup() takes the activity through create, start and resume, so its channel is ready before
     * the first call.
     */
    private val controller = Robolectric.buildActivity(STActivity::class.java).setup()
    private val activity = controller.get()
    private val opened = mutableListOf<String?>()
    private var lock: LockDevice? = null

    /** Sends one call, answers each system screen with [screen], returns the reply envelope. */
    private fun call(method: String, arguments: Any? = null, screen: Int = Activity.RESULT_OK, seconds: Int = 5): Any? {
        // The initial value means no reply yet, and it is what call returns when nothing arrives
        // in time.
        var reply: Any? = "no reply"
        activity.flutterEngine.dartExecutor.binaryMessenger.send(
            "hotel_template_native_channel", MethodCall(method, arguments)) { reply = it }
        // Each turn answers at most one pending screen, then advances the main looper 10 ms and
        // sleeps 10 ms of real time. The default of 5 seconds gives 500 turns, about five seconds
        // on each clock.
        repeat(seconds * 100) {
            if (reply != "no reply") return reply
            shadowOf(activity).nextStartedActivityForResult?.let {
                opened.add(it.intent.action)
                shadowOf(activity).receiveResult(it.intent, screen, null)
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10) // the lock scan runs on a background thread: keep the clocks in step
        }
        return reply
    }

    private fun error(reply: Any?) = (reply as List<*>).take(2)

    private fun wifiConnect(ssid: String, pwd: String) = call("autoWifiConnect", hashMapOf("ssid" to ssid, "pwd" to pwd))

    private fun unlockLock(key: (LockDevice) -> String, seconds: Int = 5): Any? {
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        // IglooLock.LockRegistry keeps one lock per address, so each test's lock gets its own.
        val device = LockDevice(app, "IGP1234", "AA:BB:CC:DD:A2:%02X".format(++count)).also { lock = it }
        // A level the reply can be matched against, since doorUnlock answers with the lock's
        // battery level.
        device.batteryLevel = 42
        return call("doorUnlock", hashMapOf("TYPE" to "IGLOO", "lockId" to "IGP1234", "key" to key(device)), seconds = seconds)
    }

    @After
    fun dropLock() {
        // The lock ending the link clears LockManager's stored lock for the next test.
        LockManager.observeConnectionState()
        lock?.dropConnection()
        // One second of looper time lets the disconnect reach LockManager before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun isRootedReportsEitherCheck() {
        assertEquals(listOf(false), call("isRooted"))
        ShadowBuild.setTags("test-keys")
        assertEquals(listOf(true), call("isRooted"))
        // The tags are set back so the next true can only come from the installed package.
        ShadowBuild.setTags("release-keys")
        shadowOf(app.packageManager).installPackage(
            android.content.pm.PackageInfo().apply { packageName = "com.topjohnwu.magisk" })
        assertEquals(listOf(true), call("isRooted"))
    }

    @Test
    fun checkWifiStatusRepliesTrueOrWifiStatusException() {
        assertEquals(listOf(true), call("checkWifiStatus"))
        app.getSystemService(WifiManager::class.java)!!.isWifiEnabled = false
        assertEquals(listOf("WifiStatusException", "Wifi service disabled"), error(call("checkWifiStatus")))
    }

    @Test
    fun autoWifiConnectRepliesThePlatformsAnswerForThePassword() {
        WifiAccessPoints.setInRange(app, mapOf("Lobby" to "lobby5678", "Hotel Guest" to "secret123"))
        assertEquals(listOf(true), wifiConnect("Hotel Guest", "secret123"))
        // A wrong password still gets a success reply, carrying false, not an error.
        assertEquals(listOf(false), wifiConnect("Hotel Guest", "wrongpass1"))
    }

    @Test
    fun autoWifiConnectErrors() {
        WifiAccessPoints.setInRange(app, mapOf("Lobby" to "lobby5678"))
        assertEquals(listOf("AutoWifiException", "SSID not in range"), error(wifiConnect("Hotel Guest", "secret123")))
        shadowOf(app.getSystemService(LocationManager::class.java)!!).setLocationEnabled(false)
        assertEquals(listOf("AutoWifiException", "Location Service not On"), error(wifiConnect("Lobby", "lobby5678")))
        // Location is still off, yet the reply is the Wi-Fi error, so the Wi-Fi adapter check
        // comes before the location check.
        app.getSystemService(WifiManager::class.java)!!.isWifiEnabled = false
        assertEquals(listOf("AutoWifiException", "Wifi Adapter not On"), error(wifiConnect("Lobby", "lobby5678")))
    }

    @Test
    fun settingsScreensReplyTrueOnOk() {
        assertEquals(listOf(true), call("bluetoothSwitch"))
        assertEquals(listOf(true), call("locationSwitch"))
        assertEquals(listOf(true), call("wifiSwitch"))
        // Each switch opened exactly one screen, in call order: the Bluetooth enable request, the
        // location source settings and the Wi-Fi panel.
        assertEquals(listOf(BluetoothAdapter.ACTION_REQUEST_ENABLE, Settings.ACTION_LOCATION_SOURCE_SETTINGS,
            Settings.Panel.ACTION_WIFI), opened)
    }

    @Test
    fun cancelledSettingsScreensReplyCodedErrors() {
        val cancel = Activity.RESULT_CANCELED
        // The location screen and the Wi-Fi panel set no result: what counts is the setting after them.
        assertEquals(listOf(true), call("locationSwitch", screen = cancel))
        assertEquals(listOf(true), call("wifiSwitch", screen = cancel))
        shadowOf(app.getSystemService(LocationManager::class.java)!!).setLocationEnabled(false)
        app.getSystemService(WifiManager::class.java)!!.isWifiEnabled = false
        // With location and Wi-Fi now off, cancelled screens leave them off and each switch
        // answers with its coded error.
        assertEquals(listOf("BluetoothException", "Bluetooth service disabled"), error(call("bluetoothSwitch", screen = cancel)))
        assertEquals(listOf("LocationException", "Unable to turn on location service"), error(call("locationSwitch", screen = cancel)))
        assertEquals(listOf("WifiException", "Operation cancelled by the user or system."), error(call("wifiSwitch", screen = cancel)))
    }

    @Test
    fun doorUnlockRepliesTheLocksBatteryLevel() {
        assertEquals(listOf(42), unlockLock({ it.key }))
        // The reply carries the 42 set on the device, and the lock counted exactly one unlock.
        assertEquals(1, lock!!.unlockCount)
    }

    @Test
    fun doorUnlockWithAnotherLocksKeyRepliesAttemptUnlockError() {
        // The wrong key comes from a second LockDevice created only for its key, at an address
        // outside the A2 range that count hands out.
        val reply = unlockLock({ LockDevice(app, "IGP5678", "AA:BB:CC:DD:A1:02").key })
        assertEquals("AttemptUnlockError", (reply as List<*>)[0])
        assertEquals(0, lock!!.unlockCount)
        // The next call scans for the lock and connects again.
        assertEquals(listOf(42), call("doorUnlock", hashMapOf("TYPE" to "IGLOO", "lockId" to "IGP1234", "key" to lock!!.key)))
    }

    @Test
    fun onPauseCancelsTheRunningUnlockAndAnswersIt() {
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        var reply: Any? = "no reply"
        activity.flutterEngine.dartExecutor.binaryMessenger.send("hotel_template_native_channel",
            MethodCall("doorUnlock", hashMapOf("TYPE" to "IGLOO", "lockId" to "IGP0000", "key" to "x"))) { reply = it }
        controller.pause()
        // The error reply arrives during pause() itself, without any idling of the looper.
        assertEquals("AttemptUnlockError", (reply as List<*>)[0])
        // The cancelled job answers nothing more, not even its 15 s timeout.
        reply = "no reply"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        assertEquals("no reply", reply)
    }

    companion object {
        /**
         * Shared by every test instance, since JUnit makes a new instance for each test.
         */
        private var count = 0
    }
}
