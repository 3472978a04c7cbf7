/*
 * Builds the field map for the opcode 63 request: password always under 11, then dst_times under
 * 12 and operation_id under 100 only when they are not null.
 */
package app.ble.message

import codec.Message

public data class SetDaylightSavingRequest(
    val password: ByteArray, // 11
    val dst_times: ByteArray?, // 12
    val operation_id: Int? // 100
) : Message {
    public val opcode: Int = 63
    override fun toFieldMap(): Map<Int, Any> {
        val optionalFields = mutableListOf<Pair<Int, Any>>()

        if (dst_times != null) {
            optionalFields.add(Pair(12, dst_times))
        }
        if (operation_id != null) {
            optionalFields.add(Pair(100, operation_id))
        }

        // The map holds the same arrays rather than copies, so later changes to them show through.
        return mapOf(
            0 to opcode,
            Pair(11, password),
            *optionalFields.toTypedArray()
        )
    }
}
