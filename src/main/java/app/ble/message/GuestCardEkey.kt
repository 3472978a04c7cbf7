package app.ble.message

import codec.Message

data class GuestCardEkey(
    private val encrypted_ekey: ByteArray,
    private val mac_address: ByteArray,
) : Message {
    val opcode: Int = 201

    override fun toFieldMap(): Map<Int, Any> {
        // No optional fields: the map always holds exactly keys 0, 0x0B and 0x0C.
        val optionalFields = ArrayList<Pair<Int, Any>>()
        // Key 0 holds the message type; optional fields follow the fixed ones.
        return mapOf(0 to opcode, Pair(0x0B, encrypted_ekey), Pair(0x0C, mac_address), *optionalFields.toTypedArray())
    }
}
