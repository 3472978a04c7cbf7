/*
 * Wraps one required nonce byte array as a codec Message with opcode 11, putting it under tag 11
 * beside the opcode under tag 0.
 */
package app.ble.message

import codec.Message

class GuestConnectionStep3(
    private val nonce: ByteArray
) : Message {

    val opcode: Int = 11

    override fun toFieldMap(): Map<Int, Any> = run {
        // No optional fields exist, so the spread list is empty and the map always has exactly two
        // entries.
        val items = emptyList<Pair<Int, Any>>()

        // Tag 0 carries the opcode, followed by the fields
        mapOf<Int, Any>(0 to opcode, 11 to nonce, *items.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuestConnectionStep3) return false

        // The byte array is compared by reference here
        if (nonce != other.nonce) return false
        if (opcode != other.opcode) return false

        return true
    }

    override fun hashCode(): Int {
        return nonce.contentHashCode()
    }

    override fun toString(): String =
        "GuestConnectionStep3(nonce=${nonce.contentToString()})"
}
