/*
 * Maps a request with type code 33 to key 0 for that code, 0x0B for the password and 0x0C for the
 * volume.
 */
package app.ble.message

import codec.Message

data class SetVolumeRequest(
    private val password: ByteArray,
    private val volume: Int,
    private val operation_id: Int?,
) : Message {
    val opcode: Int = 33

    override fun toFieldMap(): Map<Int, Any> {
        val optionalFields = ArrayList<Pair<Int, Any>>()
        // Key 0x64 appears only for a non-null operation id.
        if (operation_id != null) {
            optionalFields.add(Pair(0x64, operation_id))
        }
        // Key 0 holds the message type; optional fields follow the fixed ones.
        return mapOf(0 to opcode, Pair(0x0B, password), Pair(0x0C, volume), *optionalFields.toTypedArray())
    }
}
