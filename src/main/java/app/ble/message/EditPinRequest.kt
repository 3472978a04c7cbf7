/*
 * Builds the field map for the opcode 45 request. Password and old_pin always go under 11 and 12,
 * while new_pin, start_date, end_date, pin_type and operation_id go under 13 to 16 and 100 only
 * when not null.
 */
package app.ble.message

import codec.Message

public data class EditPinRequest(
    val password: ByteArray, // 11
    val old_pin: ByteArray, // 12
    val new_pin: ByteArray?, // 13
    val start_date: Int?, // 14
    val end_date: Int?, // 15
    val pin_type: Int?, // 16
    val operation_id: Int? // 100
) : Message {
    public val opcode: Int = 45
    override fun toFieldMap(): Map<Int, Any> {
        val optionalFields = mutableListOf<Pair<Int, Any>>()

        if (new_pin != null) {
            optionalFields.add(Pair(13, new_pin))
        }
        if (start_date != null) {
            optionalFields.add(Pair(14, start_date))
        }
        if (end_date != null) {
            optionalFields.add(Pair(15, end_date))
        }
        if (pin_type != null) {
            optionalFields.add(Pair(16, pin_type))
        }
        if (operation_id != null) {
            optionalFields.add(Pair(100, operation_id))
        }

        // With only pin_type = 2 set among the optional fields, the keys come out as 0, 11, 12,
        // 16.
        return mapOf(
            0 to opcode,
            Pair(11, password),
            Pair(12, old_pin),
            *optionalFields.toTypedArray()
        )
    }
}
