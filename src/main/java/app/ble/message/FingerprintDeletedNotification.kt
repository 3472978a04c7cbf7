/*
 * Builds the field map for a notification whose two values are both optional, so one built with
 * neither set maps to just {0=104}.
 */
package app.ble.message

import codec.Message

/**
 * Notification that a fingerprint has been deleted (message 104).
 */
class FingerprintDeletedNotification(
    val uid: Int?,
    val result: Int?
) : Message {
    val messageType = 104

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        uid?.let { fields.add(Pair(11, it)) }
        result?.let { fields.add(Pair(12, it)) }

        return mapOf(
            0 to messageType,
            *fields.toTypedArray()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FingerprintDeletedNotification) return false
        return uid == other.uid && result == other.result
    }

    override fun hashCode(): Int {
        var result = uid ?: 0
        // this.result reaches the property past the local var of the same name, and a null counts
        // as 0, so uid 2 and result 3 hash to 2 * 31 + 3 = 65.
        result = 31 * result + (this.result ?: 0)
        return result
    }

    override fun toString(): String {
        return "FingerprintDeletedNotification(uid=$uid, result=$result)"
    }
}
