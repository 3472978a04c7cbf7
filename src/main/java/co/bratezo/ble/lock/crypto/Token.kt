/*
 * Checks a key and input before handing them to native code that builds or opens a token; a key
 * that is not exactly keyLength bytes or an empty input throws DecodingException instead.
 */
package co.bratezo.ble.lock.crypto

import co.bratezo.ble.error.Exception.DecodingException

object Token {

    /**
     * Readable from outside but only set within the object, where it is always 32.
     */
    var keyLength = 32
        private set

    init {
        keyLength = 32
        System.loadLibrary("native-lib")
    }

    fun createToken(key: ByteArray, plaintext: ByteArray): ByteArray? {
        if (key.size != keyLength) throw DecodingException()
        if (plaintext.isEmpty()) throw DecodingException()
        return createTokenNative(key, plaintext)
    }

    fun decryptToken(key: ByteArray, token: ByteArray): ByteArray? {
        if (key.size != keyLength) throw DecodingException()
        if (token.isEmpty()) throw DecodingException()
        return decryptTokenNative(key, token)
    }

    private external fun createTokenNative(key: ByteArray, plaintext: ByteArray): ByteArray?

    private external fun decryptTokenNative(key: ByteArray, token: ByteArray): ByteArray?
}
