/*
 * Encodes the pairing commit as a two-entry map: opcode 5 at key 0 and current_time at key 11.
 */
package app.ble.message

import codec.Message

data class PairingCommit(
    val current_time: Int
) : Message {

    val opcode = 5

    override fun toFieldMap(): Map<Int, Any> {
        val extras = mutableListOf<Pair<Int, Any>>()
        return mapOf(
            0 to opcode,
            Pair(11, current_time),
            *extras.toTypedArray()
        )
    }
}
