/*
 * Encodes the first pairing step as a two-entry map: opcode 1 at key 0 and the public key at key
 * 11.
 */
package app.ble.message

import codec.Message

data class PairingStep1(
    val public_key: ByteArray
) : Message {

    val opcode = 1

    override fun toFieldMap(): Map<Int, Any> {
        val extras = mutableListOf<Pair<Int, Any>>()
        return mapOf(
            0 to opcode,
            Pair(11, public_key),
            *extras.toTypedArray()
        )
    }
}
