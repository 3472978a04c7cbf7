/*
 * Describes the reply to command 48. Its field map puts the command code at tag 0 and the result
 * at tag 11, adding the operation id at tag 100 only when it is non-null.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class DeletePinResponse(
    val result: Int,
    val operationId: Int?,
) : Message {
    val commandCode: Int = 48
    override fun toFieldMap(): Map<Int, Any> {
        val fields = ArrayList<Pair<Int, Any>>()

        // Example: operationId = null gives the map {0=48, 11=result}, with no tag 100 entry.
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
        return "DeletePinResponse(result=" + result + ", operation_id=" + operationId + ")"
    }
}
