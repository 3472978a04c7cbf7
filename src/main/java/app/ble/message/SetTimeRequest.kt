/*
 * Builds the command-25 field map: the password at key 11 and the timestamp as an Int at key 12
 * are always present, and key 100 is added only for a non-null operation id.
 */
package app.ble.message

import codec.Message

data class SetTimeRequest(
    private val password: ByteArray,
    private val timestamp: Int,
    private val operation_id: Int?
) : Message {
    val commandId = 25

    override fun toFieldMap(): Map<Int, Any> {
        val optionalTlvs = mutableListOf<Pair<Int, Any>>()
        if (operation_id != null) {
            optionalTlvs.add(
                Pair(
                    100,
                    operation_id
                )
            )
        }

        // Key 0 carries the command id, the other keys the message fields.
        return mapOf(0 to commandId, Pair(11, password), Pair(12, timestamp), *optionalTlvs.toTypedArray())
    }
}
