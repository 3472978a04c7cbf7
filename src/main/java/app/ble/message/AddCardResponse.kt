/*
 * Describes the reply to command 66 as a tag-keyed field map. Tag 0 holds the command code and tag
 * 11 the result, while tags 12 and 100 appear only when their nullable values are set.
 */
package app.ble.message

import co.bratezo.ble.error.Exception
import codec.Message

data class AddCardResponse(
    val result: Int,
    val countEntriesAvailable: Int?,
    val operationId: Int?,
) : Message {
    /**
     * Declared in the body rather than the constructor, so it is left out of the generated equals,
     * hashCode and copy.
     */
    val commandCode: Int = 66
    override fun toFieldMap(): Map<Int, Any> {
        val fields = ArrayList<Pair<Int, Any>>()

        if (countEntriesAvailable != null) {
            fields.add(Pair(12, countEntriesAvailable))
        }
        if (operationId != null) {
            fields.add(Pair(100, operationId))
        }

        // Tag 0 carries the command code; optional fields are only added when set.
        return mapOf(
            0 to commandCode,
            Pair(11, result),
            *fields.toTypedArray(),
        )
    }

    @Throws(Exception.DecodingException::class)
    override fun encode(): ByteArray {
        return super.encode()
    }

    override fun toString(): String {
        return "AddCardResponse(result=" + result + ", count_entries_available=" + countEntriesAvailable + ", operation_id=" + operationId + ")"
    }
}
