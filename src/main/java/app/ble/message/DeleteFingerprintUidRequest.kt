/*
 * Packs three optional request values (a password byte array, a uid and an operation id) into a
 * codec field map under opcode 79, leaving out any that are null. Equality and hashing cover the
 * same three fields.
 */
package app.ble.message

import codec.Message

class DeleteFingerprintUidRequest(
    private val password: ByteArray?,
    private val uid: Int?,
    private val operationId: Int?
) : Message {

    val opcode: Int = 79

    override fun toFieldMap(): Map<Int, Any> = run {
        // Each non-null value becomes a tag pair under tag 11, 12 or 100; for example uid = 5 with
        // the others null yields the map {0=79, 12=5}.
        val items = listOfNotNull<Pair<Int, Any>>(
            password?.let { 11 to it },
            uid?.let { 12 to it },
            operationId?.let { 100 to it },
        )

        // Tag 0 carries the opcode, followed by the optional fields
        mapOf<Int, Any>(0 to opcode, *items.toTypedArray())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeleteFingerprintUidRequest) return false

        // The byte array is compared by reference here
        if (password != other.password) return false
        if (uid != other.uid) return false
        if (operationId != other.operationId) return false
        if (opcode != other.opcode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = password?.contentHashCode() ?: 0
        result = 31 * result + (uid ?: 0)
        result = 31 * result + (operationId ?: 0)
        return result
    }

    override fun toString(): String =
        "DeleteFingerprintUidRequest(password=${password?.contentToString()}, uid=$uid, operation_id=$operationId)"
}
