/*
 * Describes a message of type 0x66 whose only payload is an optional card UID. toFieldMap always
 * emits key 0 with the type and adds key 11 only when the UID is non-null.
 */
package app.ble.message

import codec.Message

class CardDeletedNotification(
    val cardUid: ByteArray?,
) : Message {
    val messageType = 0x66

    override fun toFieldMap(): Map<Int, Any> {

        val tlvItems = mutableListOf<Pair<Int, Any>>()
        cardUid?.let { tlvItems.add(Pair(11, cardUid)) }
        return mapOf(0 to messageType, *tlvItems.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is CardDeletedNotification) {
                // byte arrays are compared by reference
                if (cardUid == other.cardUid) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null UID hashes to 0, since contentHashCode accepts a null receiver.
        return cardUid.contentHashCode()
    }

    override fun toString(): String {
        return "CardDeletedNotification(card_uid=${cardUid.contentToString()})"
    }
}
