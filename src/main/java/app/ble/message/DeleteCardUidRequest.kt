/*
 * Builds the field map for a delete-card-UID request: key 0 carries opcode 69 and key 11 carries
 * the password.
 */
package app.ble.message

import codec.Message

data class DeleteCardUidRequest(
    val password: ByteArray,
    val card_uid: ByteArray?,
    val operation_id: Int?
) : Message {

    val opcode = 69

    override fun toFieldMap(): Map<Int, Any> {

        val extras = mutableListOf<Pair<Int, Any>>()

        // A null card_uid or operation_id leaves its tag out of the map instead of storing null.
        card_uid?.let {
            extras.add(Pair(12, it))
        }

        operation_id?.let {
            extras.add(Pair(100, it))
        }

        return mapOf(
            0 to opcode,
            Pair(11, password),
            *extras.toTypedArray()
        )
    }
}
