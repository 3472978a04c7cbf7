/*
 * Turns a command-68 result into a field map: the result code always goes under key 11, and the
 * operation id goes under key 100 only when it is non-null.
 */
package app.ble.message

import codec.Message

data class DeleteCardResponse(
    val result: Int,
    val operation_id: Int?
) : Message {
    val commandId = 68

    override fun toFieldMap(): Map<Int, Any> {
        val optionalTlvs = mutableListOf<Pair<Int, Any>>()
        if (operation_id != null) {
            optionalTlvs.add(
                Pair(
                    100,
                    operation_id
                )
            )
        }

        // Key 0 carries the command id, the other keys the message fields.
        return mapOf(0 to commandId, Pair(11, result), *optionalTlvs.toTypedArray())
    }
}
