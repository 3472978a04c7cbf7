/*
 * Represents the unblacklist response with opcode 0x3C as a tag map: the opcode goes under 0, the
 * result under 11, and the operation id under 100 only when it is non-null.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class UnblacklistGuestKeyResponse(val result: Int,
                                       val operation_id: Int?): Message {
    val opCode: Int = 0x3C

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        operation_id?.let { fields.add(Pair(100, it)) }

        return mapOf(0 to opCode, Pair(11, result), *fields.toTypedArray())
    }

    @Throws(Exception.DecodingException::class)
    override fun encode(): ByteArray = super.encode()
}
