package app.ble.message

import codec.Message

/**
 * Result always goes under 0x0B; 0x64 appears only when operation_id is not null.
 */
data class DeleteCardUidResponse(
    val result: Int,
    val operation_id: Int?,
) : Message {
    val opcode: Int = 70

    override fun toFieldMap(): Map<Int, Any> {
        val optionalFields = ArrayList<Pair<Int, Any>>()
        if (operation_id != null) {
            optionalFields.add(Pair(0x64, operation_id))
        }
        // Key 0 holds the message type; optional fields follow the fixed ones.
        return mapOf(0 to opcode, Pair(0x0B, result), *optionalFields.toTypedArray())
    }
}
