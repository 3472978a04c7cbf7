/*
 * Represents a message of type 0xCC naming one key id with an optional date range. Key 0 holds the
 * type, key 11 always holds keyId, and the start and end dates go under keys 12 and 13 only when
 * non-null. Every field is an Int, so equality and hashing compare values directly.
 */
package app.ble.message

import codec.Message

class GuestKeyBlacklist(
    private val keyId: Int,
    private val startDate: Int?,
    private val endDate: Int?,
) : Message {
    val messageType = 0xCC

    override fun toFieldMap(): Map<Int, Any> {

        val tlvItems = mutableListOf<Pair<Int, Any>>()
        startDate?.let { tlvItems.add(Pair(12, startDate)) }
        endDate?.let { tlvItems.add(Pair(13, endDate)) }
        return mapOf(0 to messageType, Pair(11, keyId), *tlvItems.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is GuestKeyBlacklist) {
                if (keyId == other.keyId && startDate == other.startDate && endDate == other.endDate) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = keyId
        result = 31 * result + (startDate ?: 0)
        result = 31 * result + (endDate ?: 0)
        return result
    }

    override fun toString(): String {
        return "GuestKeyBlacklist(key_id=$keyId, start_date=$startDate, end_date=$endDate)"
    }
}
