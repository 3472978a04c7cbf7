/*
 * A sealed hierarchy of the errors the SDK throws, plus the mapping from a lock's result code to
 * one of them.
 */
package co.bratezo.ble.error

/**
 * The errors the SDK reports.
 */
sealed class Exception(message: String?) : kotlin.Exception(message) {
    /**
     * Each subclass takes an optional message that defaults to null; JvmOverloads adds a
     * no-argument constructor for Java callers.
     */
    class BluetoothException @JvmOverloads constructor(message: String? = null) : Exception(message)
    class DecodingException @JvmOverloads constructor(message: String? = null) : Exception(message)
    class InvalidKeyException @JvmOverloads constructor(message: String? = null) : Exception(message)
    class ConnectionException @JvmOverloads constructor(message: String? = null) : Exception(message)
    class CommandDeliveryException @JvmOverloads constructor(message: String? = null) : Exception(message)
}

/** Result code of a lock that refused the key or password of a command. */
const val RESULT_INVALID_KEY = 2

/**
 * Turns a lock's non-zero result code into the exception the caller gets.
 */
fun translateLockResultCodeToException(code: Int): Exception = when (code) {
    // Only code 2 is singled out. Any other code, zero included, becomes CommandDeliveryException;
    // for example 5 gives "Lock returned result code: 5".
    RESULT_INVALID_KEY -> Exception.InvalidKeyException("Lock refused the key, result code: $code")
    else -> Exception.CommandDeliveryException("Lock returned result code: $code")
}
