/*
 * Maps a response with type code 34 to a key-to-value map, putting the result at 0x0B and each
 * non-null optional field after it.
 */
package app.ble.message

import codec.Message

data class SetVolumeResponse(
    val result: Int,
    private val old_volume: Int?,
    private val new_volume: Int?,
    val operation_id: Int?,
) : Message {
    val opcode: Int = 34

    override fun toFieldMap(): Map<Int, Any> {
        val optionalFields = ArrayList<Pair<Int, Any>>()
        // Example: result 0, old volume 3, new volume null and operation id 5 give {0=34, 0x0B=0,
        // 0x0C=3, 0x64=5}.
        if (old_volume != null) {
            optionalFields.add(Pair(0x0C, old_volume))
        }
        if (new_volume != null) {
            optionalFields.add(Pair(0x0D, new_volume))
        }
        if (operation_id != null) {
            optionalFields.add(Pair(0x64, operation_id))
        }
        // Key 0 holds the message type; optional fields follow the fixed ones.
        return mapOf(0 to opcode, Pair(0x0B, result), *optionalFields.toTypedArray())
    }
}
