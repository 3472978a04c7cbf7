/*
 * Carries a result as message 80: the result always goes under key 11 and the operation id goes
 * under 100 only when present, beside the type under key 0.
 */
package app.ble.message

import codec.Message

class DeleteFingerprintUidResponse(
    val result: Int,
    val operationId: Int?
) : Message {

    val messageType: Int = 80

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        operationId?.let { fields.add(Pair(100, it)) }

        return mapOf(
            0 to messageType,
            Pair(11, result),
            *fields.toTypedArray()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeleteFingerprintUidResponse) return false
        return result == other.result && operationId == other.operationId
    }

    override fun hashCode(): Int {
        // The local var shadows the property, so this.result is needed to seed the hash; result 2
        // with operationId 7 gives 2 * 31 + 7 = 69.
        var result = this.result
        result = 31 * result + (operationId?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "DeleteFingerprintUidResponse(result=$result, operation_id=$operationId)"
    }
}
