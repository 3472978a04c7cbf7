/*
 * Gathers the values sent with opcode 3: a required nonce plus an optional master pin, pin key,
 * GMT offset, DST times and password, all but the offset being byte arrays. toFieldMap turns them
 * into a tag map for the codec, while hashCode hashes array contents and toString prints them with
 * contentToString.
 */
package app.ble.message

import codec.Message

class PairingStep3(
    private val nonce: ByteArray,
    private val masterPin: ByteArray?,
    private val pinKey: ByteArray?,
    private val gmtOffset: Int?,
    private val dstTimes: ByteArray?,
    private val password: ByteArray?
) : Message {

    val opcode: Int = 3

    override fun toFieldMap(): Map<Int, Any> = run {
        // Optional fields take tags 13 through 17 in declaration order and are skipped when null;
        // tag 12 is not used here, and a message with only a nonce maps to {0=3, 11=nonce}.
        val items = listOfNotNull<Pair<Int, Any>>(
            masterPin?.let { 13 to it },
            pinKey?.let { 14 to it },
            gmtOffset?.let { 15 to it },
            dstTimes?.let { 16 to it },
            password?.let { 17 to it },
        )

        // Tag 0 carries the opcode, followed by the fields
        mapOf<Int, Any>(0 to opcode, 11 to nonce, *items.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PairingStep3) return false

        // Byte arrays are compared by reference here
        if (nonce != other.nonce) return false
        if (masterPin != other.masterPin) return false
        if (pinKey != other.pinKey) return false
        if (gmtOffset != other.gmtOffset) return false
        if (dstTimes != other.dstTimes) return false
        if (password != other.password) return false
        if (opcode != other.opcode) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the nonce contents and folds in each optional field with factor 31, a null
        // field counting as 0.
        var result = nonce.contentHashCode()
        result = 31 * result + (masterPin?.contentHashCode() ?: 0)
        result = 31 * result + (pinKey?.contentHashCode() ?: 0)
        result = 31 * result + (gmtOffset ?: 0)
        result = 31 * result + (dstTimes?.contentHashCode() ?: 0)
        result = 31 * result + (password?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "PairingStep3(nonce=${nonce.contentToString()}, master_pin=${masterPin?.contentToString()}, pin_key=${pinKey?.contentToString()}, gmt_offset=$gmtOffset, dst_times=${dstTimes?.contentToString()}, password=${password?.contentToString()})"
}
