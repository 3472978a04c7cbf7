/*
 * Represents a message of type 0x2F carrying a password, an old PIN and an optional operation id.
 * Key 0 holds the type, keys 11 and 12 always hold the two byte arrays, and key 100 is added only
 * when operationId is non-null.
 */
package app.ble.message

import codec.Message

class DeletePinRequest(
    private val password: ByteArray,
    private val oldPin: ByteArray,
    private val operationId: Int?,
) : Message {
    val messageType = 0x2F

    override fun toFieldMap(): Map<Int, Any> {

        val tlvItems = mutableListOf<Pair<Int, Any>>()
        operationId?.let { tlvItems.add(Pair(100, operationId)) }
        return mapOf(0 to messageType, Pair(11, password), Pair(12, oldPin), *tlvItems.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is DeletePinRequest) {
                // byte arrays are compared by reference
                if (password == other.password && oldPin == other.oldPin && operationId == other.operationId) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Hashes both arrays by content and folds in operationId, using 0 when it is null.
        var result = password.contentHashCode()
        result = 31 * result + oldPin.contentHashCode()
        result = 31 * result + (operationId ?: 0)
        return result
    }

    override fun toString(): String {
        return "DeletePinRequest(password=${password.contentToString()}, old_pin=${oldPin.contentToString()}, operation_id=$operationId)"
    }
}
