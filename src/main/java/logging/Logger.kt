/*
 * The single SDK-wide log writer, using one tag. Only debug output can be switched off; info, warn
 * and e always reach Logcat.
 */
package logging

import android.util.Log

/**
 * The SDK's log. Debug lines ([log]) are written only while debug is on ([setDebug]).
 */
object Logger {
    private const val TAG = "BleSdk"

    /**
     * Volatile, so a setDebug call on one thread is seen by readers on other threads; setDebug is
     * the only writer.
     */
    @Volatile
    var isDebug: Boolean = false
        private set

    fun setDebug(debug: Boolean) {
        isDebug = debug
    }

    fun log(message: String) {
        if (isDebug) Log.d(TAG, message)
    }

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun warn(message: String) {
        Log.w(TAG, message)
    }

    fun warn(error: Throwable, message: String) {
        Log.w(TAG, message, error)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }

    fun e(error: Throwable, message: String) {
        Log.e(TAG, message, error)
    }
}
