/*
 * Carries a required integer result and an optional operation id as a codec Message with opcode
 * 78. toFieldMap builds the tag map, while equals, hashCode and toString compare, hash and print
 * the two fields.
 */
package app.ble.message

import codec.Message

class DeleteFingerprintResponse(
    val result: Int,
    val operationId: Int?
) : Message {

    val opcode: Int = 78

    override fun toFieldMap(): Map<Int, Any> = run {
        // listOfNotNull drops the operation id pair when it is null, so tag 100 is absent from the
        // map rather than mapped to null.
        val items = listOfNotNull<Pair<Int, Any>>(
            operationId?.let { 100 to it },
        )

        // Tag 0 carries the opcode, followed by the fields
        mapOf<Int, Any>(0 to opcode, 11 to result, *items.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeleteFingerprintResponse

        if (result != other.result) return false
        if (operationId != other.operationId) return false
        if (opcode != other.opcode) return false

        return true
    }

    override fun hashCode(): Int {
        var result1 = result
        result1 = 31 * result1 + (operationId ?: 0)
        return result1
    }

    override fun toString(): String =
        "DeleteFingerprintResponse(result=$result, operation_id=$operationId)"
}
