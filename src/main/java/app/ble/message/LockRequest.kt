/*
 * Describes the request for command 51 as a field map with the password bytes at tag 11, an
 * optional timestamp at tag 12 and an optional operation id at tag 100.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class LockRequest(
    private val password: ByteArray,
    private val timestamp: Int?,
    private val operationId: Int?,
) : Message {
    val commandCode: Int = 51
    override fun toFieldMap(): Map<Int, Any> {
        val fields = ArrayList<Pair<Int, Any>>()

        // Example: timestamp = 1000 and operationId = null yield {0=51, 11=password, 12=1000}.
        if (timestamp != null) {
            fields.add(Pair(12, timestamp))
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
        return "LockRequest(password=" + password.contentToString() + ", timestamp=" + timestamp + ", operation_id=" + operationId + ")"
    }
}
