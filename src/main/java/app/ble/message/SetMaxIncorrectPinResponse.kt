package app.ble.message

import codec.Message

data class SetMaxIncorrectPinResponse(
    val result: Int,
    val operation_id: Int?,
) : Message {
    /**
     * One above SetMaxIncorrectPinRequest's opcode 39.
     */
    val opcode: Int = 40

    override fun toFieldMap(): Map<Int, Any> {
        val optionalFields = ArrayList<Pair<Int, Any>>()
        // A null operation_id leaves key 0x64 out of the map.
        if (operation_id != null) {
            optionalFields.add(Pair(0x64, operation_id))
        }
        // Key 0 holds the message type; optional fields follow the fixed ones.
        return mapOf(0 to opcode, Pair(0x0B, result), *optionalFields.toTypedArray())
    }
}
