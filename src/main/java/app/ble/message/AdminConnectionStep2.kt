package app.ble.message

import codec.Message

data class AdminConnectionStep2(
    private val nonce: ByteArray,
) : Message {
    /**
     * Follows AdminConnectionStep1's opcode 6; both carry only a nonce under 0x0B.
     */
    val opcode: Int = 7

    override fun toFieldMap(): Map<Int, Any> {
        val optionalFields = ArrayList<Pair<Int, Any>>()
        // Key 0 holds the message type; optional fields follow the fixed ones.
        return mapOf(0 to opcode, Pair(0x0B, nonce), *optionalFields.toTypedArray())
    }
}
