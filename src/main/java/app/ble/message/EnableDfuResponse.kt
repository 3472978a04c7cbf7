/*
 * Carries a required integer result and an optional operation id as a codec Message with opcode
 * 62, writing the result under tag 11 and the operation id, when present, under tag 100.
 */
package app.ble.message

import codec.Message

class EnableDfuResponse(
    val result: Int,
    val operationId: Int?
) : Message {

    val opcode: Int = 62

    override fun toFieldMap(): Map<Int, Any> = run {
        val items = listOfNotNull<Pair<Int, Any>>(
            operationId?.let { 100 to it },
        )

        // Tag 0 carries the opcode, followed by the fields
        mapOf<Int, Any>(0 to opcode, 11 to result, *items.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EnableDfuResponse

        if (result != other.result) return false
        if (operationId != other.operationId) return false
        if (opcode != other.opcode) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the two fields with the multiply-by-31 pattern, a null operation id counting as
        // 0; for example result 2 and operation id 7 give 31*2+7 = 69.
        var result1 = result
        result1 = 31 * result1 + (operationId ?: 0)
        return result1
    }

    override fun toString(): String =
        "EnableDfuResponse(result=$result, operation_id=$operationId)"
}
