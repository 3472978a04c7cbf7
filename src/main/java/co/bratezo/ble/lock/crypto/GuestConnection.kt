/*
 * Drives a native guest handshake with a lock, opened from the key and later fed the guest token.
 * Calls go createStep1, receiveStep2, createStep3, receiveStep4; each of the last three refuses
 * unless the previous step left the matching state, and any native failure resets to
 * ConnectionStepNone. Once established, encrypt and decrypt run on the same connection ID until
 * close ends it.
 */
package co.bratezo.ble.lock.crypto

import java.io.Closeable

/** Manages connecting to a lock as a guest */
class GuestConnection(private val key: ByteArray, private val guestToken: ByteArray) : Closeable {

    companion object {
        private const val defaultLength = 12

        init {
            System.loadLibrary("native-lib")
        }
    }

    enum class ConnectionState {
        ConnectionStepNone,
        ConnectionStep1,
        ConnectionStep2,
        ConnectionStep3,
        ConnectionEstablished
    }

    private var connectionId = -1
    private var state = ConnectionState.ConnectionStepNone
    private var step2Data = byteArrayOf()

    init {
        connectionId = beginConnection(key)
        // -1 is the native failure value; throwing here keeps every instance bound to a real ID.
        if (connectionId == -1) throw Exception("ran out of connection IDs")
    }

    /**
     * Only records the lock's reply; nothing is checked until createStep3 hands it to the native
     * side.
     */
    fun receiveStep2(connectionStep2: ByteArray): Boolean {
        if (state != ConnectionState.ConnectionStep1) return false
        state = ConnectionState.ConnectionStep2
        step2Data = connectionStep2
        return true
    }

    fun receiveStep4(connectionStep4: ByteArray): Boolean {
        // Returns false without changing the state when called out of order.
        if (state != ConnectionState.ConnectionStep3) return false
        val result = recConnStep4Native(connectionId, connectionStep4)
        state = if (result) ConnectionState.ConnectionEstablished else ConnectionState.ConnectionStepNone
        return result
    }

    /**
     * Has no state check, so calling it again restarts the handshake from any state.
     */
    fun createStep1(): ByteArray? {
        val outputData = genConnStep1Native(connectionId, guestToken)
        state = if (outputData != null) ConnectionState.ConnectionStep1 else ConnectionState.ConnectionStepNone
        return outputData
    }

    fun createStep3(): ByteArray? {
        if (state != ConnectionState.ConnectionStep2) return null
        val outputData = genConnStep3Native(connectionId, step2Data)
        state = if (outputData != null) ConnectionState.ConnectionStep3 else ConnectionState.ConnectionStepNone
        return outputData
    }

    private external fun genConnStep1Native(connection: Int, guestToken: ByteArray): ByteArray?

    private external fun genConnStep3Native(connection: Int, connectionStep2: ByteArray): ByteArray?

    private external fun beginConnection(key: ByteArray): Int

    private external fun endConnection(connection: Int)

    private external fun encryptNative(connection: Int, data: ByteArray): ByteArray?

    private external fun decryptNative(connection: Int, data: ByteArray): ByteArray?

    private external fun recConnStep4Native(connection: Int, connectionStep4: ByteArray): Boolean

    fun encrypt(data: ByteArray): ByteArray? {
        return encryptNative(connectionId, data)
    }

    fun decrypt(data: ByteArray): ByteArray? {
        return decryptNative(connectionId, data)
    }

    override fun close() {
        endConnection(connectionId)
    }
}
