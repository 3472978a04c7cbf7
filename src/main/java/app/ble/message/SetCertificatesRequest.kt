/*
 * Packs certificate and private key bytes into a request with opcode 0x55. Every payload tag is
 * optional: the certificate goes under 11, the private key under 12 and the operation id under
 * 100. With all three null the map is just {0=0x55}.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

class SetCertificatesRequest(private val certificate: ByteArray?,
                             private val privateKey: ByteArray?,
                             val operationId: Int?): Message {
    val opCode: Int = 0x55

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        certificate?.let { fields.add(Pair(11, it)) }
        privateKey?.let { fields.add(Pair(12, it)) }
        operationId?.let { fields.add(Pair(100, it)) }

        return mapOf(0 to opCode, *fields.toTypedArray())
    }

    @Throws(Exception.DecodingException::class)
    override fun encode(): ByteArray = super.encode()
}
