/*
 * Describes the reply to command 72: the command code at tag 0, the result at tag 11 and, only
 * when non-null, the operation id at tag 100.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class SetBrightnessResponse(
    val result: Int,
    val operationId: Int?,
) : Message {
    val commandCode: Int = 72
    override fun toFieldMap(): Map<Int, Any> {
        val fields = ArrayList<Pair<Int, Any>>()

        if (operationId != null) {
            fields.add(Pair(100, operationId))
        }

        // Tag 0 carries the command code; optional fields are only added when set.
        return mapOf(
            0 to commandCode,
            Pair(11, result),
            *fields.toTypedArray(),
        )
    }

    @Throws(Exception.DecodingException::class)
    override fun encode(): ByteArray {
        return super.encode()
    }

    override fun toString(): String {
        // A null operationId is printed as null here, while toFieldMap omits it entirely.
        return "SetBrightnessResponse(result=" + result + ", operation_id=" + operationId + ")"
    }
}
