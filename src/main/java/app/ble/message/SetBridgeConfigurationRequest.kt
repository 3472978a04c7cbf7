package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class SetBridgeConfigurationRequest(
        private val password: ByteArray,
        private val ssid: String?,
        private val network_password: String?,
        private val mqtt_jwt_token: ByteArray?,
        private val operation_id: Int?
): Message {
    val opCode: Int = 0x59

    /**
     * The password always goes under tag 11; the other tags are optional. With only ssid set, the
     * map is {0=0x59, 11=password, 12=ssid}. SSID and network password go in as String, not bytes.
     */
    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        ssid?.let { fields.add(Pair(12, it)) }
        network_password?.let { fields.add(Pair(13, it)) }
        mqtt_jwt_token?.let { fields.add(Pair(14, it)) }
        operation_id?.let { fields.add(Pair(100, it)) }

        return mapOf(0 to opCode, Pair(11, password), *fields.toTypedArray())
    }

    @Throws(Exception.DecodingException::class)
    override fun encode(): ByteArray = super.encode()
}
