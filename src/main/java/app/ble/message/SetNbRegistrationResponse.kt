/*
 * Reports a result and an operation id, each placed under key 11 or 100 only when non-null, beside
 * type 40 under key 0.
 */
package app.ble.message

import codec.Message

class SetNbRegistrationResponse(
    val result: Int?,
    val operationId: Int?
) : Message {
    val messageType = 40

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        result?.let { fields.add(Pair(11, it)) }
        operationId?.let { fields.add(Pair(100, it)) }

        return mapOf(
            0 to messageType,
            *fields.toTypedArray()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetNbRegistrationResponse) return false
        return result == other.result && operationId == other.operationId
    }

    override fun hashCode(): Int {
        // Named result1 so the property result stays reachable without this; result 1 and no
        // operation id give 1 * 31 + 0 = 31.
        var result1 = result ?: 0
        result1 = 31 * result1 + (operationId ?: 0)
        return result1
    }

    override fun toString(): String {
        return "SetNbRegistrationResponse(result=$result, operation_id=$operationId)"
    }
}
