/*
 * Represents a message of type 0x5A with an optional result code and operation id, placed under
 * keys 11 and 100 only when non-null. A response with both fields null maps to key 0 alone.
 */
package app.ble.message

import codec.Message

class SetBridgeConfigurationResponse(
    val result: Int?,
    val operationId: Int?,
) : Message {
    val messageType = 0x5A

    override fun toFieldMap(): Map<Int, Any> {

        val tlvItems = mutableListOf<Pair<Int, Any>>()
        result?.let { tlvItems.add(Pair(11, result)) }
        operationId?.let { tlvItems.add(Pair(100, operationId)) }
        return mapOf(0 to messageType, *tlvItems.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is SetBridgeConfigurationResponse) {
                if (result == other.result && operationId == other.operationId) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The local is named result1 because result is the property, and a null result starts the
        // hash at 0.
        var result1 = result ?: 0
        result1 = 31 * result1 + (operationId ?: 0)
        return result1
    }

    override fun toString(): String {
        return "SetBridgeConfigurationResponse(result=$result, operation_id=$operationId)"
    }
}
