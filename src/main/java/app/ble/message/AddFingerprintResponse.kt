/*
 * Builds the field map for the opcode 76 reply: key 0 always holds the opcode and key 11 the
 * result, while key 100 appears only when operation_id is set.
 */
package app.ble.message

import codec.Message

public data class AddFingerprintResponse(
    val result: Int, // 11
    val operation_id: Int? // 100
) : Message {
    public val opcode: Int = 76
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
