/*
 * Builds the command-49 field map with two required byte arrays, the password at key 11 and the
 * PIN at key 12, plus the operation id at key 100 when it is non-null.
 */
package app.ble.message

import codec.Message

data class SetMasterPinRequest(
    private val password: ByteArray,
    private val pin: ByteArray,
    private val operation_id: Int?
) : Message {
    val commandId = 49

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
        return mapOf(0 to commandId, Pair(11, password), Pair(12, pin), *optionalTlvs.toTypedArray())
    }
}
