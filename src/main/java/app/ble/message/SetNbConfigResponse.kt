/*
 * Carries an optional result and an optional operation id under opcode 92, turning them into a
 * codec field map and comparing, hashing and printing them as plain nullable integers.
 */
package app.ble.message

import codec.Message

class SetNbConfigResponse(
    val result: Int?,
    val operationId: Int?
) : Message {

    val opcode: Int = 92

    override fun toFieldMap(): Map<Int, Any> = run {
        // Result maps to tag 11 and operation id to tag 100; for example result 0 with operation
        // id null gives {0=92, 11=0}.
        val items = listOfNotNull<Pair<Int, Any>>(
            result?.let { 11 to it },
            operationId?.let { 100 to it },
        )

        // Tag 0 carries the opcode, followed by the optional fields
        mapOf<Int, Any>(0 to opcode, *items.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SetNbConfigResponse

        if (result != other.result) return false
        if (operationId != other.operationId) return false
        if (opcode != other.opcode) return false

        return true
    }

    override fun hashCode(): Int {
        var result1 = result ?: 0
        result1 = 31 * result1 + (operationId ?: 0)
        return result1
    }

    override fun toString(): String =
        "SetNbConfigResponse(result=$result, operation_id=$operationId)"
}
