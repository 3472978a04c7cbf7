/*
 * Builds a field map for command 1001 that mixes required and optional values of each supported
 * kind: Int, Boolean, ByteArray and String.
 */
package app.ble.message

import codec.Message

data class testrequest(
    private val some_int32: Int,
    private val some_int8: Int?,
    private val some_bool: Boolean,
    private val some_bytearray: ByteArray?,
    private val some_string: String?
) : Message {
    val commandId = 1001

    override fun toFieldMap(): Map<Int, Any> {
        val optionalTlvs = mutableListOf<Pair<Int, Any>>()
        // Required keys 11 and 13 are written before the optional ones, so with every argument set
        // the map iterates as 0, 11, 13, 12, 14, 15 rather than in key order.
        if (some_int8 != null) {
            optionalTlvs.add(
                Pair(
                    12,
                    some_int8
                )
            )
        }
        if (some_bytearray != null) {
            optionalTlvs.add(
                Pair(
                    14,
                    some_bytearray
                )
            )
        }
        if (some_string != null) {
            optionalTlvs.add(
                Pair(
                    15,
                    some_string
                )
            )
        }

        // Key 0 carries the command id, the other keys the message fields.
        return mapOf(0 to commandId, Pair(11, some_int32), Pair(13, some_bool), *optionalTlvs.toTypedArray())
    }
}
