/*
 * Runs a pairing exchange through native code that keeps its own state, since no connection ID is
 * passed to it. The order is createStep1, receiveStep2, createStep3, receiveStep4, createCommit;
 * each step after the first checks the state left by the previous one, and a null from native code
 * resets to PairingStepNone. After the commit, getAdminKey returns whatever key the native side
 * holds.
 */
package co.bratezo.ble.lock.crypto

import app.ble.message.PairingStep3

/** Manages the pairing procedure */
class PairingConnection {

    companion object {

        private const val defaultLength = 12

        init {
            System.loadLibrary("native-lib")
        }
    }

    enum class PairingState {
        PairingStepNone,
        PairingStep1,
        PairingStep2,
        PairingStep3,
        PairingStep4,
        PairingStepDone
    }

    private var state = PairingState.PairingStepNone
    private var step2Data = byteArrayOf()

    init {
        val globalResult = beginConnection()
        if (!globalResult) {
            // beginConnection returning false means key generation failed, so the constructor
            // throws instead of returning an unusable instance.
            throw Exception("unexpected error: cannot generate keys")
        }
    }

    fun receiveStep2(pairingStep2: ByteArray): Boolean {
        if (state != PairingState.PairingStep1) return false
        state = PairingState.PairingStep2
        // Stored unchecked; createStep3 later passes it to the native side together with the
        // encoded settings.
        step2Data = pairingStep2
        return true
    }

    /**
     * Unlike the other receive methods, this returns the native response, which is null both on
     * failure and when called out of order.
     */
    fun receiveStep4(pairingStep4: ByteArray): ByteArray? {
        if (state != PairingState.PairingStep3) return null
        val response = recPairingStep4Native(pairingStep4)
        state = if (response == null) PairingState.PairingStepNone else PairingState.PairingStep4
        return response
    }

    fun createStep1(): ByteArray? {
        val request = genPairingStep1Native()
        state = if (request == null) PairingState.PairingStepNone else PairingState.PairingStep1
        return request
    }

    fun createStep3(masterPin: String?, pinKey: ByteArray?, gmtOffset: Int?, dstTimes: ByteArray?, password: ByteArray?): ByteArray? {
        if (state != PairingState.PairingStep2) return null
        // The first field is always an empty array. Null arguments pass through unchanged, and
        // masterPin is encoded with the US-ASCII charset.
        val step3Library = PairingStep3(ByteArray(0), masterPin?.toByteArray(Charsets.US_ASCII), pinKey, gmtOffset, dstTimes, password)
        val ret = genPairingStep3Native(step2Data, step3Library.encode())
        state = if (ret == null) PairingState.PairingStepNone else PairingState.PairingStep3
        return ret
    }

    /**
     * Needs PairingStep4, so it only succeeds after receiveStep4 returned a non-null response.
     */
    fun createCommit(currentTime: Int): ByteArray? {
        if (state != PairingState.PairingStep4) return null
        val ret = genPairingCommitNative(currentTime)
        state = if (ret == null) PairingState.PairingStepNone else PairingState.PairingStepDone
        return ret
    }

    /**
     * Has no state check and forwards whatever the native side returns.
     */
    fun getAdminKey(): ByteArray? {
        return getAdminKeyNative()
    }

    private external fun beginConnection(): Boolean

    private external fun genPairingStep1Native(): ByteArray?

    private external fun genPairingStep3Native(pairingStep2: ByteArray, step3params: ByteArray): ByteArray?

    private external fun genPairingCommitNative(currentTime: Int): ByteArray?

    private external fun recPairingStep4Native(pairingStep4: ByteArray): ByteArray?

    private external fun getAdminKeyNative(): ByteArray?
}
