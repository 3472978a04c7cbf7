/*
 * Turns a battery-level response with opcode 0x1E into a tag map for Message's encode. Tag 11
 * always carries the result. Tags 100, 12, 13 and 14 appear only for a non-null operation id,
 * battery level, external power state and battery-installed flag.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class GetBatteryLevelResponse(val result: Int,
                                   val battery_level: Int?,
                                   val external_power_state: Int?,
                                   val battery_installed: Boolean?,
                                   val operation_id: Int?): Message {
    val opCode: Int = 0x1E

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        operation_id?.let { fields.add(Pair(100, it)) }
        battery_level?.let { fields.add(Pair(12, it)) }
        external_power_state?.let { fields.add(Pair(13, it)) }
        // This value goes into the map as a Boolean, unlike the Int values under the other tags.
        battery_installed?.let { fields.add(Pair(14, it)) }

        return mapOf(0 to opCode, Pair(11, result), *fields.toTypedArray())
    }

    @Throws(Exception.DecodingException::class)
    override fun encode(): ByteArray = super.encode()
}
