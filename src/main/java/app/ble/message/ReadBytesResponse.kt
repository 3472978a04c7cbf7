/*
 * The lock's answer carrying read bytes, turned into a CBOR map through Message.
 */
package app.ble.message

import codec.Message

/**
 * Reply to MultiDataRequest (83): the result under tag 11 and the bytes read under tag 12, each left
 * out when null. The bytes are named data, since payload is every Message's own encoding.
 */
data class ReadBytesResponse(
    val result: Int?,
    val data: ByteArray?,
) : Message {
    val messageType = 84

    /**
     * Key 0 comes first because mapOf keeps insertion order; for example ReadBytesResponse(0,
     * null) becomes {0=84, 11=0}.
     */
    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        result?.let { fields.add(Pair(11, it)) }
        data?.let { fields.add(Pair(12, it)) }
        return mapOf(0 to messageType, *fields.toTypedArray())
    }
}
