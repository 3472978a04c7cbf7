/*
 * Describes the reply to command 36 with a result at tag 11 and four optional fields: pin key
 * bytes at tag 12, gmtOffset at tag 13, dstTimes bytes at tag 14 and the operation id at tag 100.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class SetPinKeyResponse(
    val result: Int,
    val pinKey: ByteArray?,
    private val gmtOffset: Int?,
    private val dstTimes: ByteArray?,
    val operationId: Int?,
) : Message {
    /**
     * gmtOffset and dstTimes are private, so callers see them only through toFieldMap and
     * toString, yet they still count in equals and copy.
     */
    val commandCode: Int = 36
    override fun toFieldMap(): Map<Int, Any> {
        val fields = ArrayList<Pair<Int, Any>>()

        if (pinKey != null) {
            fields.add(Pair(12, pinKey))
        }
        if (gmtOffset != null) {
            fields.add(Pair(13, gmtOffset))
        }
        if (dstTimes != null) {
            fields.add(Pair(14, dstTimes))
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
        return "SetPinKeyResponse(result=" + result + ", pin_key=" + pinKey.contentToString() + ", gmt_offset=" + gmtOffset +
            ", dst_times=" + dstTimes.contentToString() + ", operation_id=" + operationId + ")"
    }
}
