/*
 * Wraps a single success flag as message 12, mapped under key 11 beside the type under key 0;
 * equality and hashing look only at that flag.
 */
package app.ble.message

import codec.Message

/**
 * Guest connection step 4 (message 12).
 */
class GuestConnectionStep4(private val success: Boolean) : Message {
    val messageType = 12

    override fun toFieldMap(): Map<Int, Any> {
        // Nothing is ever added here, so the spread below contributes nothing and the map always
        // holds exactly keys 0 and 11.
        val fields = mutableListOf<Pair<Int, Any>>()

        return mapOf(
            0 to messageType,
            Pair(11, success),
            *fields.toTypedArray()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuestConnectionStep4) return false
        return success == other.success
    }

    override fun hashCode(): Int {
        var result = if (success) 1 else 0
        return result
    }

    override fun toString(): String {
        return "GuestConnectionStep4(success=$success)"
    }
}
