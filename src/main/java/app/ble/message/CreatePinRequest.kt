/*
 * Holds a message of type 0x2B carrying a password and a new PIN, which always go under keys 11
 * and 12 after the type at key 0. Start date, end date, PIN type and operation id are appended
 * under keys 13, 14, 15 and 100, in that order, each only when non-null.
 */
package app.ble.message

import codec.Message

class CreatePinRequest(
    private val password: ByteArray,
    private val newPin: ByteArray,
    private val startDate: Int?,
    private val endDate: Int?,
    private val pinType: Int?,
    private val operationId: Int?,
) : Message {
    val messageType = 0x2B

    override fun toFieldMap(): Map<Int, Any> {

        val tlvItems = mutableListOf<Pair<Int, Any>>()
        // A null start date leaves key 13 out entirely rather than sending a placeholder, so
        // startDate=null with endDate set gives keys 0, 11, 12, 14.
        startDate?.let { tlvItems.add(Pair(13, startDate)) }
        endDate?.let { tlvItems.add(Pair(14, endDate)) }
        pinType?.let { tlvItems.add(Pair(15, pinType)) }
        operationId?.let { tlvItems.add(Pair(100, operationId)) }
        return mapOf(0 to messageType, Pair(11, password), Pair(12, newPin), *tlvItems.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is CreatePinRequest) {
                // byte arrays are compared by reference
                if (password == other.password && newPin == other.newPin && startDate == other.startDate &&
                    endDate == other.endDate && pinType == other.pinType && operationId == other.operationId
                ) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Null optional fields contribute 0 to the hash, and messageType is not mixed in.
        var result = password.contentHashCode()
        result = 31 * result + newPin.contentHashCode()
        result = 31 * result + (startDate ?: 0)
        result = 31 * result + (endDate ?: 0)
        result = 31 * result + (pinType ?: 0)
        result = 31 * result + (operationId ?: 0)
        return result
    }

    override fun toString(): String {
        return "CreatePinRequest(password=${password.contentToString()}, new_pin=${newPin.contentToString()}, start_date=$startDate, end_date=$endDate, pin_type=$pinType, operation_id=$operationId)"
    }
}
