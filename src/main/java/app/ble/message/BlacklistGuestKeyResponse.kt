/*
 * Builds the tagged field map for a response with opcode 0x3A: tag 0 holds the opcode, tag 11 the
 * result, and tag 100 the operation id only when it is non-null.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class BlacklistGuestKeyResponse(val result: Int,
                                     val operation_id: Int?): Message {
    val opCode: Int = 0x3A

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        operation_id?.let { fields.add(Pair(100, it)) }

        return mapOf(0 to opCode, Pair(11, result), *fields.toTypedArray())
    }

    @Throws(Exception.DecodingException::class)
    override fun encode(): ByteArray = super.encode()
}
