/*
 * Maps a notification with opcode 0x65 to tags: tag 0 holds the opcode and tag 11 the raw card UID
 * bytes, which are left out when the UID is null.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class CardAddedNotification(val card_uid: ByteArray?): Message {
    val opCode: Int = 0x65

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        card_uid?.let { fields.add(Pair(11, it)) }

        return mapOf(0 to opCode, *fields.toTypedArray())
    }

    @Throws(Exception.DecodingException::class)
    override fun encode(): ByteArray = super.encode()
}
