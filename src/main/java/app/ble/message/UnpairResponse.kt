/*
 * Builds the opcode 16 reply's field map: the opcode under 0, result under 11, and operation_id
 * under 100 only when it is not null.
 */
package app.ble.message

import codec.Message

public data class UnpairResponse(
    val result: Int, // 11
    val operation_id: Int? // 100
) : Message {
    public val opcode: Int = 16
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
