package co.bratezo.ble.service

import logging.Logger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BleServiceTest {
    @Test
    fun dfuLibraryLogsOnlyWhileDebugIsOn() {
        for (debug in listOf(true, false)) {
            Logger.setDebug(debug)
            ShadowLog.clear()
            Robolectric.buildService(BleService::class.java).create().destroy()
            val logged = ShadowLog.getLogsForTag("DfuBaseService").any { it.msg.startsWith("DFU service created") }
            assertEquals(debug, logged)
        }
    }
}
