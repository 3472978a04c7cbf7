/*
 * Describes the reply to command 42. It carries a result at tag 11, plus optional log data bytes
 * at tag 12, a hasMore value at tag 13 and an operation id at tag 100.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class GetLogsResponse(
    val result: Int,
    val data: ByteArray?,
    val hasMore: Int?,
    val operationId: Int?,
) : Message {
    val commandCode: Int = 42
    override fun toFieldMap(): Map<Int, Any> {
        // Optional pairs are collected in declaration order and spread after tags 0 and 11, so
        // mapOf keeps that tag order when iterating.
        val fields = ArrayList<Pair<Int, Any>>()

        if (data != null) {
            fields.add(Pair(12, data))
        }
        if (hasMore != null) {
            fields.add(Pair(13, hasMore))
        }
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
        return "GetLogsResponse(result=" + result + ", data=" + data.contentToString() + ", has_more=" + hasMore + ", operation_id=" +
            operationId + ")"
    }
}
