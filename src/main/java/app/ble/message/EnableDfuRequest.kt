/*
 * Maps a request with type code 61 to a key-to-value map with the password at 0x0B and the enable
 * flag at 0x0C.
 */
package app.ble.message

import codec.Message

data class EnableDfuRequest(
    private val password: ByteArray,
    private val enable: Boolean,
    private val operation_id: Int?,
) : Message {
    val opcode: Int = 61

    override fun toFieldMap(): Map<Int, Any> {
        val optionalFields = ArrayList<Pair<Int, Any>>()
        // A null operation id leaves key 0x64 out.
        if (operation_id != null) {
            optionalFields.add(Pair(0x64, operation_id))
        }
        // Key 0 holds the message type; optional fields follow the fixed ones.
        return mapOf(0 to opcode, Pair(0x0B, password), Pair(0x0C, enable), *optionalFields.toTypedArray())
    }
}
