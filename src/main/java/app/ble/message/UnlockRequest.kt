/*
 * Encodes an unlock request with opcode 0x15 as a tag map. The password bytes always go under tag
 * 11, while the timestamp under tag 12 and the operation id under tag 100 are added only when
 * non-null.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class UnlockRequest(private val password: ByteArray,
                         private val timestamp: Int?,
                         val operation_id: Int?): Message {
    val opCode: Int = 0x15

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        timestamp?.let { fields.add(Pair(12, it)) }
        operation_id?.let { fields.add(Pair(100, it)) }

        return mapOf(0 to opCode, Pair(11, password), *fields.toTypedArray())
    }

    @Throws(Exception.DecodingException::class)
    override fun encode(): ByteArray = super.encode()
}
