/*
 * Helpers for byte buffers: they encode and decode a length header, and convert between bytes and
 * Base64 or hex text. A length under 255 takes one byte. Any larger length up to 65535 takes a
 * 0xFF marker followed by two big-endian bytes. `messageLengthToHeader` writes this format and
 * `getMessageLengthFromPacket` reads it back. Both use `unsignedInt` to treat bytes as 0..255, and
 * the hex conversions share one uppercase digit table.
 */
@file:JvmName("ByteCodecKt")

package app.codec

import android.util.Base64
import co.bratezo.ble.error.Exception.DecodingException
import java.util.Locale

@get:JvmName("toUnsignedInt")
val Byte.unsignedInt
    get() =
        if (this < 0)
            /**
             * Negative bytes are shifted back into range, so -1 becomes 255 and -128 becomes 128.
             */
            this + 256
        else
            this.toInt()

@Throws(DecodingException::class)
fun ByteArray.getMessageLengthFromPacket(): Int {
    if (this.isEmpty())
        throw DecodingException("Message length is empty")

    // A packet [0x05] yields 5, and a packet [0xFF, 0x01, 0x2C] yields 1*256 + 44 = 300.
    return if (this[0].unsignedInt < 0xFF)
        this[0].unsignedInt

    else {
        // A first byte of 0xFF means the length follows in the next two bytes
        if (this.size < 3)
            throw DecodingException("Packet contains invalid number of bytes")

        (this[1].unsignedInt shl 8) + this[2].unsignedInt
    }
}

@get:JvmName("base64StringToByteArray")
val String.base64StringToByteArray: ByteArray
    get() = Base64.decode(this, Base64.DEFAULT)
@get:JvmName("toBase64String")
val ByteArray.toBase64String
    get() = Base64.encodeToString(this, Base64.NO_WRAP)

@get:JvmName("messageLengthToHeader")
val Int.messageLengthToHeader
    @Throws(DecodingException::class)
    get(): ByteArray {
        if (this > 65535)
            throw DecodingException("Message length for header exceeded max value.")
        if (this < 0)
            throw DecodingException("Message length for header should not be negative")

        // A length of exactly 255 uses the three-byte form (FF 00 FF), because a lone 0xFF would
        // be read as the marker.
        return if (this < 255)
            byteArrayOf(this.toByte())
        else
            byteArrayOf(255.toByte(), (this / 256).toByte(), (this % 256).toByte())
    }

@get:JvmName("toPlainHex")
val ByteArray.toPlainHex
    get(): String {
        val result = StringBuffer()

        for (byte in this) {
            // The mask undoes sign extension, so byte 0xAB gives the digit 'A' here and 'B' on the
            // next line.
            result.append(HEX_CHARS[(byte.toInt() and 0xF0) ushr 4])
            result.append(HEX_CHARS[byte.toInt() and 0x0F])
        }

        return result.toString()
    }

@get:JvmName("hexStringToByteArray")
val String.hexStringToByteArray
    @Throws(DecodingException::class)
    get(): ByteArray {
        // Uppercasing first lets removePrefix strip a lowercase "0x" prefix too, and all
        // whitespace is removed before validation.
        val hexString = this.uppercase(Locale.ROOT).removePrefix("0X").replace(Regex("\\s"), "")

        if (!hexString.matches(Regex("^(0x|0X)?[a-fA-F0-9]+$", RegexOption.IGNORE_CASE)))
            throw DecodingException("Hex string contains invalid characters.")

        if (hexString.length % 2 != 0)
            throw DecodingException("Hex String is not in pairs.")

        return ByteArray(hexString.length / 2) { i ->
            val i2 = i * 2
            (HEX_CHARS.indexOf(hexString[i2]) shl 4 or HEX_CHARS.indexOf(hexString[i2 + 1])).toByte()
        }
    }

private const val HEX_CHARS = "0123456789ABCDEF"
