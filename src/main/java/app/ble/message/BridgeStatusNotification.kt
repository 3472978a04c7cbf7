/*
 * Describes a notification with opcode 0x6A as a tag map for Message's encode. A null
 * wifi_network_status omits tag 11, which leaves just {0=0x6A}.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class BridgeStatusNotification(val wifi_network_status: Int?): Message {
    val opCode: Int = 0x6A

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        wifi_network_status?.let { fields.add(Pair(11, it)) }

        return mapOf(0 to opCode, *fields.toTypedArray())
    }

    @Throws(Exception.DecodingException::class)
    override fun encode(): ByteArray = super.encode()
}
