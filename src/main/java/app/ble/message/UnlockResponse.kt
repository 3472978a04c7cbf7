/*
 * Gives the unlock response with opcode 0x16 as a tag map: the result always goes under tag 11,
 * and the operation id goes under tag 100 when it is present.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class UnlockResponse(val result: Int,
                          val operation_id: Int?): Message {
    val opCode: Int = 0x16

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        operation_id?.let { fields.add(Pair(100, it)) }

        return mapOf(0 to opCode, Pair(11, result), *fields.toTypedArray())
    }

    @Throws(Exception.DecodingException::class)
    override fun encode(): ByteArray = super.encode()
}
