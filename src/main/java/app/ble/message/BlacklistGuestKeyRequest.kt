/*
 * Builds the field map for a request that blacklists one guest key. The message type goes under
 * key 0, and the password and key id always go under 11 and 12. The optional start date, end date
 * and operation id are added only when non-null. Equality and hashing cover all five constructor
 * values.
 */
package app.ble.message

import codec.Message

/**
 * Blacklist a guest key (message 57).
 */
class BlacklistGuestKeyRequest(
    private val password: ByteArray,
    private val keyId: Int,
    private val startDate: Int?,
    private val endDate: Int?,
    private val operationId: Int?
) : Message {
    val messageType = 57

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        // Optional fields are collected first so that a null value leaves its key out of the map
        // instead of mapping it to null; for example endDate = 5 with the others null yields keys
        // 0, 11, 12 and 14.
        startDate?.let { fields.add(Pair(13, it)) }
        endDate?.let { fields.add(Pair(14, it)) }
        operationId?.let { fields.add(Pair(100, it)) }

        return mapOf(
            0 to messageType,
            Pair(11, password),
            Pair(12, keyId),
            *fields.toTypedArray()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BlacklistGuestKeyRequest) return false
        return password == other.password && keyId == other.keyId &&
                startDate == other.startDate && endDate == other.endDate && operationId == other.operationId
    }

    override fun hashCode(): Int {
        var result = password.contentHashCode()
        result = 31 * result + keyId
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + (operationId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BlacklistGuestKeyRequest(password=${password.contentToString()}, key_id=$keyId, " +
                "start_date=$startDate, end_date=$endDate, operation_id=$operationId)"
    }
}
