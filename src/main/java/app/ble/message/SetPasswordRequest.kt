/*
 * Builds the request with opcode 0x57, which carries the new password bytes under tag 11 and the
 * operation id under tag 100.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

class SetPasswordRequest(private val password: ByteArray,
                         private val operationId: Int): Message {
    val opCode: Int = 0x57

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        // Both constructor values have non-null types, so tags 11 and 100 are always present next
        // to the opcode.
        password?.let { fields.add(Pair(11, it)) }
        operationId?.let { fields.add(Pair(100, it)) }

        return mapOf(0 to opCode, *fields.toTypedArray())
    }

    @Throws(Exception.DecodingException::class)
    override fun encode(): ByteArray = super.encode()
}
