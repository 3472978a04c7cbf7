/*
 * Builds a configuration request with opcode 91 from an optional password and three optional
 * integers: two interval values in minutes and an operation id. toFieldMap emits only the non-null
 * ones, and equals and hashCode both treat the password by its bytes, so equal contents in
 * different arrays count as equal.
 */
package app.ble.message

import codec.Message

class SetNbConfigRequest(
    private val password: ByteArray?,
    private val heartbeatIntervalMins: Int?,
    private val activityLogsSyncIntervalMins: Int?,
    private val operationId: Int?
) : Message {

    val opcode: Int = 91

    override fun toFieldMap(): Map<Int, Any> = run {
        val items = listOfNotNull<Pair<Int, Any>>(
            password?.let { 11 to it },
            heartbeatIntervalMins?.let { 12 to it },
            activityLogsSyncIntervalMins?.let { 13 to it },
            operationId?.let { 100 to it },
        )

        // Tag 0 carries the opcode, followed by the optional fields
        mapOf<Int, Any>(0 to opcode, *items.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SetNbConfigRequest

        // Two null passwords match, and one null with one non-null do not; two non-null arrays
        // match only if contentEquals finds the same bytes in the same order.
        if (password != null) {
            if (other.password == null) return false
            if (!password.contentEquals(other.password)) return false
        } else if (other.password != null) return false
        if (heartbeatIntervalMins != other.heartbeatIntervalMins) return false
        if (activityLogsSyncIntervalMins != other.activityLogsSyncIntervalMins) return false
        if (operationId != other.operationId) return false
        if (opcode != other.opcode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = password?.contentHashCode() ?: 0
        result = 31 * result + (heartbeatIntervalMins ?: 0)
        result = 31 * result + (activityLogsSyncIntervalMins ?: 0)
        result = 31 * result + (operationId ?: 0)
        // The opcode, 91 in every instance, is folded in last as 31 * result + 91.
        result = 31 * result + opcode
        return result
    }

    override fun toString(): String =
        "SetNbConfigRequest(password=${password?.contentToString()}, heartbeat_interval_mins=$heartbeatIntervalMins, activity_logs_sync_interval_mins=$activityLogsSyncIntervalMins, operation_id=$operationId)"
}
