/*
 * Builds the field map for command 55 from a password plus optional settings. The password is
 * always written at key 11, while enable, rssi_min and operation_id go to keys 12, 13 and 100 only
 * when set.
 */
package app.ble.message

import codec.Message

data class EnableAutoUnlockRequest(
    private val password: ByteArray,
    private val enable: Boolean?,
    private val rssi_min: Int?,
    private val operation_id: Int?
) : Message {
    val commandId = 55

    override fun toFieldMap(): Map<Int, Any> {
        val optionalTlvs = mutableListOf<Pair<Int, Any>>()
        if (enable != null) {
            optionalTlvs.add(
                Pair(
                    12,
                    enable
                )
            )
        }
        // A null rssi_min omits key 13 rather than sending a default, so the returned map holds
        // anywhere from 2 to 5 entries.
        if (rssi_min != null) {
            optionalTlvs.add(
                Pair(
                    13,
                    rssi_min
                )
            )
        }
        if (operation_id != null) {
            optionalTlvs.add(
                Pair(
                    100,
                    operation_id
                )
            )
        }

        // Key 0 carries the command id, the other keys the message fields.
        return mapOf(0 to commandId, Pair(11, password), *optionalTlvs.toTypedArray())
    }
}
