/*
 * Encodes a get-time response as a tag map: opcode 28 at key 0, result at key 11, then the
 * optional timestamp and operation_id.
 */
package app.ble.message

import codec.Message

data class GetTimeResponse(
    val result: Int,
    val timestamp: Int?,
    val operation_id: Int?
) : Message {

    val opcode = 28

    override fun toFieldMap(): Map<Int, Any> {
        val extras = mutableListOf<Pair<Int, Any>>()

        // A null timestamp omits tag 12 rather than storing null.
        timestamp?.let {
            extras.add(Pair(12, it)) // tag 12
        }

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
