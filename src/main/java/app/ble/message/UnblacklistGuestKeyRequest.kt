/*
 * Encodes message 59 with the password under key 11 and the key id under 12, both required, plus
 * the operation id under 100 only when it is given.
 */
package app.ble.message

import codec.Message

/**
 * Unblacklist a guest key (message 59).
 */
class UnblacklistGuestKeyRequest(
    private val password: ByteArray,
    private val keyId: Int,
    private val operationId: Int?
) : Message {
    val messageType = 59

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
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
        if (other !is UnblacklistGuestKeyRequest) return false
        // The password is compared by content, matching the contentHashCode used in hashCode, so
        // two requests built from separate arrays holding the same bytes are equal and hash alike.
        return password.contentEquals(other.password) && keyId == other.keyId && operationId == other.operationId
    }

    override fun hashCode(): Int {
        var result = password.contentHashCode()
        result = 31 * result + keyId
        result = 31 * result + (operationId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UnblacklistGuestKeyRequest(password=${password.contentToString()}, key_id=$keyId, operation_id=$operationId)"
    }
}
