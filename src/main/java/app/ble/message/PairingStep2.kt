package app.ble.message

import codec.Message

data class PairingStep2(
    private val public_key: ByteArray,
    private val nonce: ByteArray,
) : Message {
    val opcode: Int = 2

    override fun toFieldMap(): Map<Int, Any> {
        // Empty here, so the map always holds keys 0, 0x0B and 0x0C.
        val optionalFields = ArrayList<Pair<Int, Any>>()
        // Key 0 holds the message type; optional fields follow the fixed ones.
        return mapOf(0 to opcode, Pair(0x0B, public_key), Pair(0x0C, nonce), *optionalFields.toTypedArray())
    }
}
