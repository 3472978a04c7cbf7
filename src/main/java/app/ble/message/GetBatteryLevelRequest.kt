/*
 * Builds the battery-level request with opcode 0x1D as a tag map. The password always sits under
 * tag 11, and tag 100 is added only for a non-null operation id, e.g. {0=0x1D, 11=password,
 * 100=7}.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class GetBatteryLevelRequest(private val password: ByteArray,
                                  private val operation_id: Int?): Message {
    val opCode: Int = 0x1D

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        operation_id?.let { fields.add(Pair(100, it)) }

        return mapOf(0 to opCode, Pair(11, password), *fields.toTypedArray())
    }

    @Throws(Exception.DecodingException::class)
    override fun encode(): ByteArray = super.encode()
}
