/*
 * Flattens a status reply (command 32) into a map from integer tags to values. The result code is
 * mandatory at key 11. Each of the fifteen nullable fields is checked in declaration order and,
 * when non-null, appended under its own tag: 12 through 25, then 100 for the operation id. Because
 * mapOf keeps insertion order, the map lists key 0, then 11, then only the present optional tags
 * in ascending order.
 */
package app.ble.message

import codec.Message

data class GetStatusResponse(
    val result: Int,
    val lock_open: Boolean?,
    val nb_network_status: Int?,
    val door_open: Int?,
    val wifi_network_status: Int?,
    val nb_network_sim_card_status: Int?,
    val nb_network_last_connected_time: Int?,
    val nb_network_apn: String?,
    val nb_network_rsrp: Int?,
    val nb_network_rssi: Int?,
    val nb_network_rsrq: Int?,
    val nb_network_sinr: Int?,
    val nb_network_imsi: String?,
    val nb_network_cell_id: String?,
    val nb_network_band: Int?,
    val operation_id: Int?
) : Message {
    /**
     * Declared in the body rather than the constructor, so it is not part of the data class's
     * equals, hashCode, copy or toString.
     */
    val commandId = 32

    override fun toFieldMap(): Map<Int, Any> {
        // Collects only the fields that are present, so a reply with every optional field null
        // yields just {0: 32, 11: result}.
        val optionalTlvs = mutableListOf<Pair<Int, Any>>()
        if (lock_open != null) {
            optionalTlvs.add(
                Pair(
                    12,
                    lock_open
                )
            )
        }
        if (nb_network_status != null) {
            optionalTlvs.add(
                Pair(
                    13,
                    nb_network_status
                )
            )
        }
        if (door_open != null) {
            optionalTlvs.add(
                Pair(
                    14,
                    door_open
                )
            )
        }
        if (wifi_network_status != null) {
            optionalTlvs.add(
                Pair(
                    15,
                    wifi_network_status
                )
            )
        }
        if (nb_network_sim_card_status != null) {
            optionalTlvs.add(
                Pair(
                    16,
                    nb_network_sim_card_status
                )
            )
        }
        if (nb_network_last_connected_time != null) {
            optionalTlvs.add(
                Pair(
                    17,
                    nb_network_last_connected_time
                )
            )
        }
        // String-typed fields such as the APN, IMSI and cell id are stored as the String itself,
        // beside Int and Boolean values, which is why the map's value type is Any.
        if (nb_network_apn != null) {
            optionalTlvs.add(
                Pair(
                    18,
                    nb_network_apn
                )
            )
        }
        if (nb_network_rsrp != null) {
            optionalTlvs.add(
                Pair(
                    19,
                    nb_network_rsrp
                )
            )
        }
        if (nb_network_rssi != null) {
            optionalTlvs.add(
                Pair(
                    20,
                    nb_network_rssi
                )
            )
        }
        if (nb_network_rsrq != null) {
            optionalTlvs.add(
                Pair(
                    21,
                    nb_network_rsrq
                )
            )
        }
        if (nb_network_sinr != null) {
            optionalTlvs.add(
                Pair(
                    22,
                    nb_network_sinr
                )
            )
        }
        if (nb_network_imsi != null) {
            optionalTlvs.add(
                Pair(
                    23,
                    nb_network_imsi
                )
            )
        }
        if (nb_network_cell_id != null) {
            optionalTlvs.add(
                Pair(
                    24,
                    nb_network_cell_id
                )
            )
        }
        if (nb_network_band != null) {
            optionalTlvs.add(
                Pair(
                    25,
                    nb_network_band
                )
            )
        }
        // Worked example: lock_open = true, nb_network_rsrp = -95 and operation_id = 7, with all
        // else null, give {0: 32, 11: result, 12: true, 19: -95, 100: 7}.
        if (operation_id != null) {
            optionalTlvs.add(
                Pair(
                    100,
                    operation_id
                )
            )
        }

        // Key 0 carries the command id, the other keys the message fields.
        return mapOf(0 to commandId, Pair(11, result), *optionalTlvs.toTypedArray())
    }
}
