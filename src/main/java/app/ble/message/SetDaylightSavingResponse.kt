/*
 * Builds the opcode 64 reply's field map with the opcode under 0 and result under 11; operation_id
 * under 100 is added only when not null, for example {0=64, 11=0} without it.
 */
package app.ble.message

import codec.Message

public data class SetDaylightSavingResponse(
    val result: Int, // 11
    val operation_id: Int? // 100
) : Message {
    public val opcode: Int = 64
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
