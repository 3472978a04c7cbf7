/*
 * Builds the key-to-value map for a request with type code 39, with the password always at 0x0B
 * and the other fields only when they are non-null.
 */
package app.ble.message

import codec.Message

data class SetMaxIncorrectPinRequest(
    private val password: ByteArray,
    private val max_incorrect_pins: Int?,
    private val incorrect_pin_lockout_on: Boolean?,
    private val operation_id: Int?,
) : Message {
    val opcode: Int = 39

    override fun toFieldMap(): Map<Int, Any> {
        val optionalFields = ArrayList<Pair<Int, Any>>()
        // These keys differ from 0 and 0x0B, so no optional entry overwrites a fixed one in mapOf.
        if (max_incorrect_pins != null) {
            optionalFields.add(Pair(0x0C, max_incorrect_pins))
        }
        if (incorrect_pin_lockout_on != null) {
            optionalFields.add(Pair(0x0D, incorrect_pin_lockout_on))
        }
        if (operation_id != null) {
            optionalFields.add(Pair(0x64, operation_id))
        }
        // Key 0 holds the message type; optional fields follow the fixed ones.
        return mapOf(0 to opcode, Pair(0x0B, password), *optionalFields.toTypedArray())
    }
}
