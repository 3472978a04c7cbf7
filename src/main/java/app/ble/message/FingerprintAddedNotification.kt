/*
 * Holds an optional uid and an optional result, reported with opcode 103, and converts them to a
 * codec field map, omitting whichever is null.
 */
package app.ble.message

import codec.Message

class FingerprintAddedNotification(
    val uid: Int?,
    val result: Int?
) : Message {

    val opcode: Int = 103

    override fun toFieldMap(): Map<Int, Any> = run {
        // With both fields null the map holds only the opcode under tag 0; otherwise uid goes to
        // tag 11 and result to tag 12.
        val items = listOfNotNull<Pair<Int, Any>>(
            uid?.let { 11 to it },
            result?.let { 12 to it },
        )

        // Tag 0 carries the opcode, followed by the optional fields
        mapOf<Int, Any>(0 to opcode, *items.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FingerprintAddedNotification) return false

        if (uid != other.uid) return false
        if (result != other.result) return false
        if (opcode != other.opcode) return false

        return true
    }

    override fun hashCode(): Int {
        var result1 = uid ?: 0
        result1 = 31 * result1 + (result ?: 0)
        return result1
    }

    override fun toString(): String =
        "FingerprintAddedNotification(uid=$uid, result=$result)"
}
