/*
 * Encodes a set-time response as a tag map: opcode 26 at key 0 and result at key 11.
 */
package app.ble.message

import codec.Message

/* ============================================================
   Set Time Response (26)
   ============================================================ */

data class SetTimeResponse(
    val result: Int,
    val operation_id: Int?
) : Message {

    val opcode = 26

    override fun toFieldMap(): Map<Int, Any> {
        val extras = mutableListOf<Pair<Int, Any>>()
        // operation_id goes under tag 100 only when it is non-null, so a response without one
        // carries exactly two entries.
        operation_id?.let {
            extras.add(Pair(100, it))
        }
        return mapOf(
            0 to opcode,
            Pair(11, result),
            *extras.toTypedArray()
        )
    }
}
