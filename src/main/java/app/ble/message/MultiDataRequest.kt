/*
 * Packs up to five optional byte payloads and an operation id into the field map for command 83.
 * Unlike the other messages here it has no required field, so key 11 holds data1 rather than a
 * password, and every entry after key 0 depends on a null check.
 */
package app.ble.message

import codec.Message

/**
 * A plain class, not a data class, so instances compare by identity and have no generated copy or
 * toString.
 */
class MultiDataRequest(
    private val data1: ByteArray?,
    private val data2: ByteArray?,
    private val data3: ByteArray?,
    private val data4: ByteArray?,
    private val data5: ByteArray?,
    val operationId: Int?
) : Message {
    val commandId = 83

    /**
     * With all six arguments null, the result is only {0: 83}.
     */
    override fun toFieldMap(): Map<Int, Any> {
        val optionalTlvs = mutableListOf<Pair<Int, Any>>()
        if (data1 != null) {
            optionalTlvs.add(
                Pair(
                    11,
                    data1
                )
            )
        }
        if (data2 != null) {
            optionalTlvs.add(
                Pair(
                    12,
                    data2
                )
            )
        }
        if (data3 != null) {
            optionalTlvs.add(
                Pair(
                    13,
                    data3
                )
            )
        }
        if (data4 != null) {
            optionalTlvs.add(
                Pair(
                    14,
                    data4
                )
            )
        }
        if (data5 != null) {
            optionalTlvs.add(
                Pair(
                    15,
                    data5
                )
            )
        }
        if (operationId != null) {
            optionalTlvs.add(
                Pair(
                    100,
                    operationId
                )
            )
        }

        // Key 0 carries the command id, the other keys the message fields.
        return mapOf(0 to commandId, *optionalTlvs.toTypedArray())
    }
}
