/*
 * Builds the opcode 74 reply's field map: with operation_id = 7 and result = 1 it yields {0=74,
 * 11=1, 100=7}, and without operation_id key 100 is absent.
 */
package app.ble.message

import codec.Message

public data class SetRelockAlarmResponse(
    val result: Int, // 11
    val operation_id: Int? // 100
) : Message {
    public val opcode: Int = 74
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
