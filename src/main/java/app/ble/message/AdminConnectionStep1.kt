package app.ble.message

import codec.Message

data class AdminConnectionStep1(
    private val nonce: ByteArray,
) : Message {
    val opcode: Int = 6

    override fun toFieldMap(): Map<Int, Any> {
        // Empty here, so the map holds only keys 0 and 0x0B.
        val optionalFields = ArrayList<Pair<Int, Any>>()
        // Key 0 holds the message type; optional fields follow the fixed ones.
        return mapOf(0 to opcode, Pair(0x0B, nonce), *optionalFields.toTypedArray())
    }
}
