/*
 * Turns an enable-auto-unlock response into a tag map with opcode 56 at key 0 and the result at
 * key 11.
 */
package app.ble.message

import codec.Message

data class EnableAutoUnlockResponse(
    val result: Int,                // tag 11
    val operation_id: Int?          // tag 100
) : Message {

    val opcode = 56

    override fun toFieldMap(): Map<Int, Any> {
        val extras = mutableListOf<Pair<Int, Any>>()
        // Tag 100 is present only when operation_id is set.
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
