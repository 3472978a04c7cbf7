/*
 * Represents a message of type 0x23 carrying a password plus optional PIN key, GMT offset, DST
 * times and operation id. Key 0 holds the type and key 11 always holds the password, while the
 * optional fields go under keys 12, 13, 14 and 100, each only when non-null. Equality and hashing
 * both treat the byte arrays by content, so two requests built from separate but equal arrays
 * match.
 */
package app.ble.message

import codec.Message

class SetPinKeyRequest(
    private val password: ByteArray,
    private val pinKey: ByteArray?,
    private val gmtOffset: Int?,
    private val dstTimes: ByteArray?,
    private val operationId: Int?,
) : Message {
    val messageType = 0x23

    override fun toFieldMap(): Map<Int, Any> {

        val tlvItems = mutableListOf<Pair<Int, Any>>()
        pinKey?.let { tlvItems.add(Pair(12, pinKey)) }
        gmtOffset?.let { tlvItems.add(Pair(13, gmtOffset)) }
        dstTimes?.let { tlvItems.add(Pair(14, dstTimes)) }
        operationId?.let { tlvItems.add(Pair(100, operationId)) }
        return mapOf(0 to messageType, Pair(11, password), *tlvItems.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            // contentEquals on nullable arrays treats two nulls as equal and null versus non-null
            // as unequal.
            if (other is SetPinKeyRequest) {
                // byte arrays are compared by content, as hashCode hashes them
                if (password.contentEquals(other.password) && pinKey.contentEquals(other.pinKey) && gmtOffset == other.gmtOffset &&
                    dstTimes.contentEquals(other.dstTimes) && operationId == other.operationId
                ) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = password.contentHashCode()
        result = 31 * result + (pinKey?.contentHashCode() ?: 0)
        result = 31 * result + (gmtOffset ?: 0)
        result = 31 * result + (dstTimes?.contentHashCode() ?: 0)
        result = 31 * result + (operationId ?: 0)
        return result
    }

    override fun toString(): String {
        return "SetPinKeyRequest(password=${password.contentToString()}, pin_key=${pinKey.contentToString()}, gmt_offset=$gmtOffset, dst_times=${dstTimes.contentToString()}, operation_id=$operationId)"
    }
}
