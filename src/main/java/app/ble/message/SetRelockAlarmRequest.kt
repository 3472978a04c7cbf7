/*
 * Describes the request for command 73 as a field map with password bytes at tag 11. When set,
 * relockAlarmSeconds goes at tag 12, the enable flag at tag 13 and the operation id at tag 100.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class SetRelockAlarmRequest(
    private val password: ByteArray,
    private val relockAlarmSeconds: Int?,
    private val enable: Boolean?,
    private val operationId: Int?,
) : Message {
    val commandCode: Int = 73
    override fun toFieldMap(): Map<Int, Any> {
        val fields = ArrayList<Pair<Int, Any>>()

        if (relockAlarmSeconds != null) {
            fields.add(Pair(12, relockAlarmSeconds))
        }
        if (enable != null) {
            // enable goes into the map as a Boolean, so the value type at tag 13 differs from the
            // Int values at tags 12 and 100.
            fields.add(Pair(13, enable))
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
        return "SetRelockAlarmRequest(password=" + password.contentToString() + ", relock_alarm_seconds=" + relockAlarmSeconds + ", enable=" + enable +
            ", operation_id=" + operationId + ")"
    }
}
