/*
 * Builds the tag-keyed field map for command 67. The password always sits at key 11, while the
 * duration (key 12) and the operation id (key 100) are added only when non-null, so an absent
 * value leaves its key out entirely.
 */
package app.ble.message

import codec.Message

data class DeleteCardRequest(
    private val password: ByteArray,
    private val duration: Int?,
    private val operation_id: Int?
) : Message {
    val commandId = 67

    override fun toFieldMap(): Map<Int, Any> {
        val optionalTlvs = mutableListOf<Pair<Int, Any>>()
        if (duration != null) {
            optionalTlvs.add(
                Pair(
                    12,
                    duration
                )
            )
        }
        if (operation_id != null) {
            optionalTlvs.add(
                Pair(
                    100,
                    operation_id
                )
            )
        }

        // Key 0 carries the command id, the other keys the message fields.
        return mapOf(0 to commandId, Pair(11, password), *optionalTlvs.toTypedArray())
    }
}
