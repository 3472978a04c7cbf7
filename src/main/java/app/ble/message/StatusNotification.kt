/*
 * Reports four optional integer status values (woken, lock open, has logs and door open) under
 * opcode 100 and converts them to a codec field map. Equality compares the four values and the
 * opcode, and the hash folds in the four values.
 */
package app.ble.message

import codec.Message

class StatusNotification(
    val woken: Int?,
    val lockOpen: Int?,
    val hasLogs: Int?,
    val doorOpen: Int?
) : Message {

    val opcode: Int = 100

    override fun toFieldMap(): Map<Int, Any> = run {
        // Tags are 11, 12, 13 and 15, so tag 14 never appears, and a null value drops its tag from
        // the map.
        val items = listOfNotNull<Pair<Int, Any>>(
            woken?.let { 11 to it },
            lockOpen?.let { 12 to it },
            hasLogs?.let { 13 to it },
            doorOpen?.let { 15 to it },
        )

        // Tag 0 carries the opcode, followed by the optional fields
        mapOf<Int, Any>(0 to opcode, *items.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StatusNotification

        if (woken != other.woken) return false
        if (lockOpen != other.lockOpen) return false
        if (hasLogs != other.hasLogs) return false
        if (doorOpen != other.doorOpen) return false
        if (opcode != other.opcode) return false

        return true
    }

    override fun hashCode(): Int {
        // A null value adds 0, so for instance an instance with all four values null hashes to 0.
        var result = woken ?: 0
        result = 31 * result + (lockOpen ?: 0)
        result = 31 * result + (hasLogs ?: 0)
        result = 31 * result + (doorOpen ?: 0)
        return result
    }

    override fun toString(): String =
        "StatusNotification(woken=$woken, lock_open=$lockOpen, has_logs=$hasLogs, door_open=$doorOpen)"
}
