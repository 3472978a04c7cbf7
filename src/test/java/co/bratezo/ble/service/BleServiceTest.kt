/*
 * Runs the DFU library's upload through BleService under Robolectric twice, once with Logger debug
 * on and once off. Each pass starts the service from the intent DfuServiceInitiator sent. It then
 * collects the library's local log broadcasts until the connecting step appears. Finally it checks
 * that the library's own "DFU service created" line reached logcat only when debug was on.
 */
package co.bratezo.ble.service

import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import logging.Logger
import no.nordicsemi.android.dfu.DfuBaseService
import no.nordicsemi.android.dfu.DfuServiceInitiator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BleServiceTest {
    @Test
    fun dfuLibraryGetsPastItsForegroundStartAndLogsOnlyWhileDebugIsOn() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        // A 64-byte file of zeros gives the initiator a real firmware path in the app's files
        // directory.
        val firmware = File(app.filesDir, "firmware.bin").apply { writeBytes(ByteArray(64)) }
        for (debug in listOf(true, false)) {
            Logger.setDebug(debug)
            // Cleared each pass so the second pass cannot see the first pass's log lines.
            ShadowLog.clear()
            val logs = mutableListOf<String?>()
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    logs.add(intent.getStringExtra(DfuBaseService.EXTRA_LOG_MESSAGE))
                }
            }
            LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter(DfuBaseService.BROADCAST_LOG))
            // Started as an app starts it: foreground left on, notifications off (getNotificationTarget() is null).
            DfuServiceInitiator("AA:00:00:00:02:01").setBinOrHex(DfuBaseService.TYPE_APPLICATION, firmware.path)
                .setDisableNotification(true).start(app, BleService::class.java)
            // Replays the start intent Robolectric captured from start() into a service built by
            // hand, delivered as start id 1.
            val service = Robolectric.buildService(BleService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
            val deadline = System.currentTimeMillis() + 5000
            // The log broadcasts do not arrive within startCommand. This loop therefore polls real
            // time for up to five seconds, idling the main looper between sleeps so queued
            // broadcasts are delivered.
            while ("[DFU] Connecting to DFU target..." !in logs && System.currentTimeMillis() < deadline) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
            service.destroy()
            // Unregistering keeps this pass's receiver from collecting the next pass's logs.
            LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver)
            assertTrue(logs.toString(), "[DFU] Connecting to DFU target..." in logs)
            val logged = ShadowLog.getLogsForTag("DfuBaseService").any { it.msg.startsWith("DFU service created") }
            assertEquals(debug, logged)
        }
    }
}
