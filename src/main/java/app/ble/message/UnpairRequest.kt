/*
 * Describes the request for command 15, mapping password bytes to tag 11, an optional force flag
 * to tag 12 and an optional operation id to tag 100.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class UnpairRequest(
    private val password: ByteArray,
    private val force: Boolean?,
    val operationId: Int?,
) : Message {
    /**
     * Unlike the other constructor fields, operationId is public, so callers can read it back
     * after building the request.
     */
    val commandCode: Int = 15
    override fun toFieldMap(): Map<Int, Any> {
        val fields = ArrayList<Pair<Int, Any>>()

        if (force != null) {
            fields.add(Pair(12, force))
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
        return "UnpairRequest(password=" + password.contentToString() + ", force=" + force + ", operation_id=" + operationId + ")"
    }
}
