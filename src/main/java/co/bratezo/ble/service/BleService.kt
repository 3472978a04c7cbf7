package co.bratezo.ble.service

import android.app.Activity

import config.DebugSettings

import no.nordicsemi.android.dfu.DfuBaseService

/**
 * Service handling the update of devices to a new firmware.
 */
internal class BleService : DfuBaseService() {

    /**
     * Returning null leaves the DFU notification with no activity to open.
     */
    override fun getNotificationTarget(): Class<out Activity>? {
        return null
    }

    /**
     * Debug mode follows DebugSettings.
     */
    override fun isDebug(): Boolean {
        return DebugSettings.isEnabled()
    }
}
