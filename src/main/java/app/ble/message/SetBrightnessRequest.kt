/*
 * Represents a message of type 0x47 carrying a password plus optional keypad brightness, downlight
 * flag and operation id. Key 0 holds the type and key 11 always holds the password, while the
 * optional values go under keys 12, 13 and 100 only when non-null. Equality requires the exact
 * same class and compares the password by content.
 */
package app.ble.message

import codec.Message

class SetBrightnessRequest(
    private val password: ByteArray,
    private val keypadBrightness: Int?,
    private val downlightEnabled: Boolean?,
    private val operationId: Int?,
) : Message {
    val messageType = 0x47

    override fun toFieldMap(): Map<Int, Any> {

        val tlvItems = mutableListOf<Pair<Int, Any>>()
        keypadBrightness?.let { tlvItems.add(Pair(12, keypadBrightness)) }
        // The flag goes into the map as a Boolean, and false is still added, since only null is
        // skipped.
        downlightEnabled?.let { tlvItems.add(Pair(13, downlightEnabled)) }
        operationId?.let { tlvItems.add(Pair(100, operationId)) }
        return mapOf(0 to messageType, Pair(11, password), *tlvItems.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SetBrightnessRequest

        if (!password.contentEquals(other.password)) return false
        if (keypadBrightness != other.keypadBrightness) return false
        if (downlightEnabled != other.downlightEnabled) return false
        if (operationId != other.operationId) return false
        if (messageType != other.messageType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = password.contentHashCode()
        result = 31 * result + (keypadBrightness ?: 0)
        // Boolean.hashCode gives 1231 for true and 1237 for false, and null contributes 0.
        result = 31 * result + (downlightEnabled?.hashCode() ?: 0)
        result = 31 * result + (operationId ?: 0)
        result = 31 * result + messageType
        return result
    }

    override fun toString(): String {
        return "SetBrightnessRequest(password=${password.contentToString()}, keypad_brightness=$keypadBrightness, downlight_enabled=$downlightEnabled, operation_id=$operationId)"
    }
}
