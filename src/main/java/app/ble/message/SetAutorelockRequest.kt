/*
 * Encodes message 37 with the password always under key 11, and the autorelock seconds, enable
 * flag and operation id under 12, 13 and 100 only when supplied. Because absent options are
 * omitted, a request with only seconds = 30 maps to {0=37, 11=password, 12=30}.
 */
package app.ble.message

import codec.Message

/**
 * Set sensor autorelock configuration (message 37).
 */
class SetAutorelockRequest(
    private val password: ByteArray,
    private val sensorAutorelockSeconds: Int?,
    private val enable: Boolean?,
    private val operationId: Int?
) : Message {
    val messageType = 37

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        sensorAutorelockSeconds?.let { fields.add(Pair(12, it)) }
        enable?.let { fields.add(Pair(13, it)) }
        operationId?.let { fields.add(Pair(100, it)) }

        return mapOf(
            0 to messageType,
            Pair(11, password),
            *fields.toTypedArray()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetAutorelockRequest) return false
        return password == other.password && sensorAutorelockSeconds == other.sensorAutorelockSeconds &&
                enable == other.enable && operationId == other.operationId
    }

    override fun hashCode(): Int {
        // The password array is hashed by content, then each optional value is folded in with a
        // multiplier of 31, with null contributing 0.
        var result = password.contentHashCode()
        result = 31 * result + (sensorAutorelockSeconds?.hashCode() ?: 0)
        result = 31 * result + (enable?.hashCode() ?: 0)
        result = 31 * result + (operationId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The password is rendered as its byte values through contentToString rather than as an
        // array reference.
        return "SetAutorelockRequest(password=${password.contentToString()}, sensor_autorelock_seconds=$sensorAutorelockSeconds, enable=$enable, operation_id=$operationId)"
    }
}
