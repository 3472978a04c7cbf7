/*
 * Encodes a set-master-PIN response as a tag map with opcode 50 at key 0, result at key 11, and
 * operation_id at tag 100 only when it is non-null.
 */
package app.ble.message

import codec.Message

data class SetMasterPinResponse(
    val result: Int,
    val operation_id: Int?
) : Message {

    val opcode = 50

    override fun toFieldMap(): Map<Int, Any> {
        val extras = mutableListOf<Pair<Int, Any>>()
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
