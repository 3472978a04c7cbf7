/*
 * Builds the field map for the opcode 31 request: the opcode under 0 and password under 11 always,
 * and operation_id under 100 only when it is not null.
 */
package app.ble.message

import codec.Message

public data class GetStatusRequest(
    val password: ByteArray, // 11
    val operation_id: Int? // 100
) : Message {
    public val opcode: Int = 31
    override fun toFieldMap(): Map<Int, Any> {
        val optionalFields = mutableListOf<Pair<Int, Any>>()

        if (operation_id != null) {
            optionalFields.add(Pair(100, operation_id))
        }

        return mapOf(
            0 to opcode,
            Pair(11, password),
            *optionalFields.toTypedArray()
        )
    }
}
