/*
 * Encodes message type 4. The success flag always goes under key 11, while the master PIN, PIN
 * key, GMT offset and password are added only when non-null, so a message built with only the flag
 * maps to {0=4, 11=false}. Hashing combines the byte arrays by content, and toString prints each
 * array as its element list, or null when it is missing.
 */
package app.ble.message

import codec.Message

class PairingStep4(
    private val success: Boolean,
    val masterPin: ByteArray?,
    val pinKey: ByteArray?,
    val gmtOffset: Int?,
    val password: ByteArray?
) : Message {
    val messageType = 4

    override fun toFieldMap(): Map<Int, Any> {
        val fields = mutableListOf<Pair<Int, Any>>()
        // MASTER_PIN (13), PIN_KEY (14), GMT_OFFSET (15), PASSWORD (17)
        masterPin?.let { fields.add(Pair(13, it)) }
        pinKey?.let { fields.add(Pair(14, it)) }
        gmtOffset?.let { fields.add(Pair(15, it)) }
        password?.let { fields.add(Pair(17, it)) }

        return mapOf(
            0 to messageType,
            Pair(11, success),
            *fields.toTypedArray()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PairingStep4) return false
        return success == other.success &&
                masterPin == other.masterPin &&
                pinKey == other.pinKey &&
                gmtOffset == other.gmtOffset &&
                password == other.password
    }

    override fun hashCode(): Int {
        // The hash seed is 1 for true and 0 for false. Each later value is then folded in with a
        // multiplier of 31, and a missing value adds 0.
        var result = if (success) 1 else 0
        result = 31 * result + (masterPin?.contentHashCode() ?: 0)
        result = 31 * result + (pinKey?.contentHashCode() ?: 0)
        result = 31 * result + (gmtOffset?.hashCode() ?: 0)
        result = 31 * result + (password?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PairingStep4(success=$success, master_pin=${masterPin?.contentToString()}, pin_key=${pinKey?.contentToString()}, gmt_offset=$gmtOffset, password=${password?.contentToString()})"
    }
}
