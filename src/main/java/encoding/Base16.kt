/*
 * Hex-encodes bytes into an uppercase string, two characters per byte; an empty array gives "".
 */
package encoding

private const val BASE16_DIGITS = "0123456789ABCDEF"

/** Writes each byte as two uppercase hex digits, high nibble first; for example, 0x1F becomes "1F". */
fun encodeToBase16(bytes: ByteArray): String {
    val result = StringBuilder(bytes.size * 2)
    for (byte in bytes) {
        // The mask drops the sign bits: 0xAB is -85, shr 4 gives -6, masking gives 10, so the
        // digit is 'A'.
        result.append(BASE16_DIGITS[(byte.toInt() shr 4) and 0x0F])
        result.append(BASE16_DIGITS[byte.toInt() and 0x0F])
    }
    return result.toString()
}
