package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

class OperationResponse(val code: Int?,
                        val operationId: Int?): Message {
    val opCode: Int = 0x56

    /**
     * A null code omits tag 11 and a null operation id omits tag 100, leaving only the opcode under
     * tag 0.
     */
    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        code?.let { fields.add(Pair(11, it)) }
        operationId?.let { fields.add(Pair(100, it)) }

        return mapOf(0 to opCode, *fields.toTypedArray())
    }

    @Throws(Exception.DecodingException::class)
    override fun encode(): ByteArray = super.encode()
}
