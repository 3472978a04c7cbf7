/*
 * Represents a message of type 0xCE holding an optional UID. toFieldMap emits key 0 with the type
 * and adds key 11 only when the UID is present, so a null UID yields a one-entry map.
 */
package app.ble.message

import codec.Message

class Keycard(
    private val uid: ByteArray?,
) : Message {
    val messageType = 0xCE

    override fun toFieldMap(): Map<Int, Any> {

        val tlvItems = mutableListOf<Pair<Int, Any>>()
        uid?.let { tlvItems.add(Pair(11, uid)) }
        return mapOf(0 to messageType, *tlvItems.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is Keycard) {
                // byte arrays are compared by reference
                if (uid == other.uid) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return uid.contentHashCode()
    }

    override fun toString(): String {
        // contentToString prints "null" for a missing UID instead of throwing.
        return "Keycard(uid=${uid.contentToString()})"
    }
}
