/*
 * Maps a range with opcode 205 to field numbers 11 to 14, all required, so every map holds exactly
 * five keys: 0 for the opcode and one per property.
 */
package app.ble.message

import codec.Message

public data class DaylightSavingRange(
    val year: Int, // 11
    val start_date: Int, // 12
    val end_date: Int, // 13
    val offset: Int // 14
) : Message {
    public val opcode: Int = 205
    override fun toFieldMap(): Map<Int, Any> {
        val optionalFields = mutableListOf<Pair<Int, Any>>()

        return mapOf(
            0 to opcode,
            Pair(11, year),
            Pair(12, start_date),
            Pair(13, end_date),
            Pair(14, offset),
            *optionalFields.toTypedArray()
        )
    }
}
