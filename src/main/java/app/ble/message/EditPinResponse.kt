/*
 * Builds the field map for the opcode 46 reply, always with the opcode under 0 and result under
 * 11, and with operation_id under 100 only when it is set.
 */
package app.ble.message

import codec.Message

public data class EditPinResponse(
    val result: Int, // 11
    val operation_id: Int? // 100
) : Message {
    public val opcode: Int = 46
    override fun toFieldMap(): Map<Int, Any> {
        val optionalFields = mutableListOf<Pair<Int, Any>>()

        if (operation_id != null) {
            optionalFields.add(Pair(100, operation_id))
        }

        return mapOf(
            0 to opcode,
            Pair(11, result),
            *optionalFields.toTypedArray()
        )
    }
}
