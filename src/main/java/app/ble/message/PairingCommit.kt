package app.ble.message

import codec.Message

data class PairingCommit(
    val current_time: Int
) : Message {

    override val opcode = 5

    override fun fields(): Map<*, *> {
        val extras = mutableListOf<Pair<Int, Any>>()
        // Keys are field tags: 0 carries the opcode, 11 the current time.
        return mapOf(
            0 to opcode,
            Pair(11, current_time),
            *extras.toTypedArray()
        )
    }
}
