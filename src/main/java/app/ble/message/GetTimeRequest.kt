/*
 * Encodes a get-time request as a tag map holding opcode 27 at key 0 and the password at key 11.
 */
package app.ble.message

import codec.Message

/* ============================================================
   Get Time Request (27)
   ============================================================ */

data class GetTimeRequest(
    val password: ByteArray,
    val operation_id: Int?
) : Message {

    val opcode = 27

    override fun toFieldMap(): Map<Int, Any> {
        val extras = mutableListOf<Pair<Int, Any>>()
        operation_id?.let {
            extras.add(Pair(100, it))
        }
        // When operation_id is null the spread adds nothing, so the map keeps only keys 0 and 11.
        return mapOf(
            0 to opcode,
            Pair(11, password),
            *extras.toTypedArray()
        )
    }
}
