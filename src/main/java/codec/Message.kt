/*
 * The common contract for lock messages: an implementer supplies only the field map, and encode
 * and payload derive the CBOR bytes from it.
 */
package codec

import app.cbor.CborEncoder
import co.bratezo.ble.error.Exception

/**
 * A message to or from the lock: a map of tag to value, whose key 0 holds the message type. Its
 * bytes are the CBOR encoding of that map.
 */
interface Message {
    fun toFieldMap(): Map<Int, Any>

    @Throws(Exception.DecodingException::class)
    fun encode(): ByteArray {
        @Suppress("UNCHECKED_CAST")
        return (CborEncoder.encode(toFieldMap()) as List<Byte>).toByteArray()
    }

    /**
     * Encodes again on every read.
     */
    val payload: ByteArray
        @Throws(Exception.DecodingException::class)
        get() = encode()
}
