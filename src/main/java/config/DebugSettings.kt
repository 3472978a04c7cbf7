/*
 * A Java-visible static read of Logger's debug flag; it holds no state of its own.
 */
package config

import logging.Logger

/**
 * Debug mode of the SDK, as set with BleManager.setDebug.
 */
object DebugSettings {
    @JvmStatic
    fun isEnabled(): Boolean = Logger.isDebug
}
