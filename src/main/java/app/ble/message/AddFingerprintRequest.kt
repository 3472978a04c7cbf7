/*
 * Builds the field map for a request with opcode 75: key 0 holds the opcode, and each of the four
 * fields is added under its number only when it is not null.
 */
package app.ble.message

import codec.Message

public data class AddFingerprintRequest(
    val password: ByteArray?, // 11
    val tries: Int?, // 12
    val timeout_seconds: Int?, // 13
    val operation_id: Int? // 100
) : Message {
    public val opcode: Int = 75
    /**
     * With only tries = 3 set, the result is {0=75, 12=3}, and keys always come out in ascending
     * field order.
     */
    override fun toFieldMap(): Map<Int, Any> {
        val optionalFields = mutableListOf<Pair<Int, Any>>()

        if (password != null) {
            optionalFields.add(Pair(11, password))
        }
        if (tries != null) {
            optionalFields.add(Pair(12, tries))
        }
        if (timeout_seconds != null) {
            optionalFields.add(Pair(13, timeout_seconds))
        }
        if (operation_id != null) {
            optionalFields.add(Pair(100, operation_id))
        }

        return mapOf(
            0 to opcode,
            *optionalFields.toTypedArray()
        )
    }
}
