/*
 * Builds the field map for a message of type 0x41. Key 0 holds the type and key 11 always holds
 * the password, while duration, card UIDs and operation id go under keys 12, 13 and 100 only when
 * non-null. Equality and hashing compare the byte arrays by content and also fold in the type
 * constant.
 */
package app.ble.message

import codec.Message

class AddCardRequest(
    private val password: ByteArray,
    private val duration: Int?,
    val cardUids: ByteArray?,
    private val operationId: Int?,
) : Message {
    val messageType = 0x41

    override fun toFieldMap(): Map<Int, Any> {

        val tlvItems = mutableListOf<Pair<Int, Any>>()
        // Optional entries are appended in key order after the fixed ones, and mapOf keeps
        // insertion order, so a request with only operationId set yields keys 0, 11, 100.
        duration?.let { tlvItems.add(Pair(12, duration)) }
        cardUids?.let { tlvItems.add(Pair(13, cardUids)) }
        operationId?.let { tlvItems.add(Pair(100, operationId)) }
        return mapOf(0 to messageType, Pair(11, password), *tlvItems.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AddCardRequest

        if (!password.contentEquals(other.password)) return false
        if (duration != other.duration) return false
        if (!cardUids.contentEquals(other.cardUids)) return false
        if (operationId != other.operationId) return false
        if (messageType != other.messageType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = password.contentHashCode()
        result = 31 * result + (duration ?: 0)
        result = 31 * result + (cardUids?.contentHashCode() ?: 0)
        result = 31 * result + (operationId ?: 0)
        result = 31 * result + messageType
        return result
    }

    override fun toString(): String {
        return "AddCardRequest(password=${password.contentToString()}, duration=$duration, card_uids=${cardUids.contentToString()}, operation_id=$operationId)"
    }
}
