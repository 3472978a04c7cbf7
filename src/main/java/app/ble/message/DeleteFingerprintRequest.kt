/*
 * Turns a request with type code 77 into a key-to-value map in which the password, timeout and
 * operation id appear only when they are non-null.
 */
package app.ble.message

import codec.Message

data class DeleteFingerprintRequest(
    private val password: ByteArray?,
    private val timeout_seconds: Int?,
    private val operation_id: Int?,
) : Message {
    val opcode: Int = 77

    override fun toFieldMap(): Map<Int, Any> {
        val optionalFields = ArrayList<Pair<Int, Any>>()
        // With every argument null, the map holds only 0 to 77.
        if (password != null) {
            optionalFields.add(Pair(0x0B, password))
        }
        if (timeout_seconds != null) {
            optionalFields.add(Pair(0x0C, timeout_seconds))
        }
        if (operation_id != null) {
            optionalFields.add(Pair(0x64, operation_id))
        }
        // Key 0 holds the message type; all other fields are optional.
        return mapOf(0 to opcode, *optionalFields.toTypedArray())
    }
}
