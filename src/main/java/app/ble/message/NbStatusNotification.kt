package app.ble.message

import codec.Message

/**
 * With a null status the map holds only key 0 mapped to 105. Otherwise key 11 carries the status.
 */
data class NbStatusNotification(
    val nb_network_status: Int?,
) : Message {
    val commandId = 105

    override fun toFieldMap(): Map<Int, Any> {
        val optionalTlvs = mutableListOf<Pair<Int, Any>>()
        if (nb_network_status != null) {
            optionalTlvs.add(
                Pair(
                    11,
                    nb_network_status
                )
            )
        }

        // Key 0 carries the command id, the other keys the message fields.
        return mapOf(0 to commandId, *optionalTlvs.toTypedArray())
    }
}
