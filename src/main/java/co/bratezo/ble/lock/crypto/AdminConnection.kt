/*
 * Wraps a native admin handshake with a lock. The constructor opens a native connection from the
 * key, then setStep1, createStep2 and receiveStep3 must be called in that order, each checking the
 * state left by the previous one. Once receiveStep3 succeeds, encrypt and decrypt use the same
 * connection ID, and close releases it.
 */
package co.bratezo.ble.lock.crypto

import java.io.Closeable

/** Manages connecting to a lock as an admin */
class AdminConnection(private val key: ByteArray) : Closeable {

    companion object {
        private const val defaultLength = 12

        /**
         * Loads the library that the external methods below bind to.
         */
        init {
            System.loadLibrary("native-lib")
        }
    }

    enum class ConnectionState {
        ConnectionStepNone,
        ConnectionStep1,
        ConnectionStep2,
        ConnectionEstablished
    }

    private var connectionId = -1
    private var state = ConnectionState.ConnectionStepNone
    private var step1Data = byteArrayOf()

    init {
        connectionId = beginConnection(key)
        // -1 is the native failure value, so no instance exists without a real connection ID.
        if (connectionId == -1) throw Exception("ran out of connection IDs")
    }

    fun setStep1(connectionStep1: ByteArray) {
        this.step1Data = connectionStep1
        state = ConnectionState.ConnectionStep1
    }

    fun receiveStep3(connectionStep3: ByteArray): Boolean {
        if (state != ConnectionState.ConnectionStep2) return false
        val result = recConnStep3Native(connectionId, connectionStep3)
        // A failed check drops back to ConnectionStepNone, so the handshake has to start again
        // from setStep1.
        state = if (result) ConnectionState.ConnectionEstablished else ConnectionState.ConnectionStepNone
        return result
    }

    fun createStep2(): ByteArray? {
        if (state != ConnectionState.ConnectionStep1) return null
        // step1Data is whatever setStep1 last stored; an empty array is passed only if the state
        // was set some other way, which this class never does.
        val output_data = genConnStep2Native(connectionId, step1Data)
        state = if (output_data != null) ConnectionState.ConnectionStep2 else ConnectionState.ConnectionStepNone
        return output_data
    }

    private external fun genConnStep2Native(connection: Int, connectionStep1: ByteArray): ByteArray?

    private external fun beginConnection(key: ByteArray): Int

    private external fun endConnection(connection: Int)

    private external fun encryptNative(connection: Int, data: ByteArray): ByteArray?

    private external fun decryptNative(connection: Int, data: ByteArray): ByteArray?

    private external fun recConnStep3Native(connection: Int, connectionStep3: ByteArray): Boolean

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
