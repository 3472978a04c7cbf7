/*
 * Describes the request for command 41 as a tag-keyed field map. The required password bytes go at
 * tag 11, an optional timestamp at tag 13 and an optional operation id at tag 100.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class GetLogsRequest(
    private val password: ByteArray,
    private val timestamp: Int?,
    private val operationId: Int?,
) : Message {
    val commandCode: Int = 41
    override fun toFieldMap(): Map<Int, Any> {
        val fields = ArrayList<Pair<Int, Any>>()

        if (timestamp != null) {
            fields.add(Pair(13, timestamp))
        }
        if (operationId != null) {
            fields.add(Pair(100, operationId))
        }

        // Tag 0 carries the command code; optional fields are only added when set.
        return mapOf(
            0 to commandCode,
            Pair(11, password),
            *fields.toTypedArray(),
        )
    }

    @Throws(Exception.DecodingException::class)
    override fun encode(): ByteArray {
        return super.encode()
    }

    override fun toString(): String {
        // contentToString prints the password bytes, since an array's own toString only gives its
        // identity.
        return "GetLogsRequest(password=" + password.contentToString() + ", timestamp=" + timestamp + ", operation_id=" + operationId + ")"
    }
}
