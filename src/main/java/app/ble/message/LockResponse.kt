/*
 * Builds the opcode 52 reply's field map: result always sits under 11, and operation_id under 100
 * is dropped when null, giving two or three keys.
 */
package app.ble.message

import codec.Message

public data class LockResponse(
    val result: Int, // 11
    val operation_id: Int? // 100
) : Message {
    public val opcode: Int = 52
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
