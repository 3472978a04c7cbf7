/*
 * Wraps a single Boolean success flag as a codec Message whose field map puts opcode 8 under tag 0
 * and the flag under tag 11.
 */
package app.ble.message

import codec.Message

class AdminConnectionStep3(
    private val success: Boolean
) : Message {

    val opcode: Int = 8

    override fun toFieldMap(): Map<Int, Any> = run {
        val items = emptyList<Pair<Int, Any>>()

        // Tag 0 carries the opcode, followed by the fields
        mapOf<Int, Any>(0 to opcode, 11 to success, *items.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdminConnectionStep3) return false

        if (success != other.success) return false
        if (opcode != other.opcode) return false

        return true
    }

    override fun hashCode(): Int {
        // Only the flag feeds the hash, so it is 1 or 0; the opcode is the same constant in every
        // instance and adds nothing.
        return if (success) 1 else 0
    }

    override fun toString(): String =
        "AdminConnectionStep3(success=$success)"
}
