/*
 * The decoding side of the message layer. propertyMap tells a reader which tags a type carries and
 * the position of each, and create takes the values in those positions and builds the message.
 * Every known type is registered once in kinds with its tags and a builder lambda, so adding a
 * message means adding one entry. Unknown types and mismatched value lists end as
 * DecodingException. One shared instance serves every caller.
 */
package codec

import app.ble.message.AdminConnectionStep1
import app.ble.message.AdminConnectionStep2
import app.ble.message.AdminConnectionStep3
import app.ble.message.GetBatteryLevelRequest
import app.ble.message.GetBatteryLevelResponse
import app.ble.message.GetTimeRequest
import app.ble.message.GetTimeResponse
import app.ble.message.GuestConnectionStep1
import app.ble.message.GuestConnectionStep2
import app.ble.message.GuestConnectionStep3
import app.ble.message.GuestConnectionStep4
import app.ble.message.ReadBytesResponse
import app.ble.message.SetTimeRequest
import app.ble.message.SetTimeResponse
import app.ble.message.UnlockRequest
import app.ble.message.UnlockResponse
import co.bratezo.ble.error.Exception.DecodingException

/**
 * Builds a message of a known type from its field values, given in ascending tag order (a missing
 * field is null), as CborDecoder reads them.
 */
class MessageFactory private constructor() {

    /**
     * tags lists a type's field tags in ascending order, and build receives the values in that
     * same order, so it[i] is the value of tags[i].
     */
    private class Kind(val tags: List<Int>, val build: (List<Any?>) -> Message)

    /**
     * A nullable cast such as "as Int?" marks an optional field and a non-nullable cast marks a
     * required one; for example UnlockRequest needs tag 11 but may lack 12 and 100.
     */
    private val kinds: Map<Int, Kind> = mapOf(
        6 to Kind(listOf(11)) { AdminConnectionStep1(it[0] as ByteArray) },
        7 to Kind(listOf(11)) { AdminConnectionStep2(it[0] as ByteArray) },
        8 to Kind(listOf(11)) { AdminConnectionStep3(it[0] as Boolean) },
        9 to Kind(listOf(11)) { GuestConnectionStep1(it[0] as ByteArray) },
        10 to Kind(listOf(11)) { GuestConnectionStep2(it[0] as ByteArray) },
        11 to Kind(listOf(11)) { GuestConnectionStep3(it[0] as ByteArray) },
        12 to Kind(listOf(11)) { GuestConnectionStep4(it[0] as Boolean) },
        21 to Kind(listOf(11, 12, 100)) { UnlockRequest(it[0] as ByteArray, it[1] as Int?, it[2] as Int?) },
        22 to Kind(listOf(11, 100)) { UnlockResponse(it[0] as Int, it[1] as Int?) },
        25 to Kind(listOf(11, 12, 100)) { SetTimeRequest(it[0] as ByteArray, it[1] as Int, it[2] as Int?) },
        26 to Kind(listOf(11, 100)) { SetTimeResponse(it[0] as Int, it[1] as Int?) },
        27 to Kind(listOf(11, 100)) { GetTimeRequest(it[0] as ByteArray, it[1] as Int?) },
        28 to Kind(listOf(11, 12, 100)) { GetTimeResponse(it[0] as Int, it[1] as Int?, it[2] as Int?) },
        29 to Kind(listOf(11, 100)) { GetBatteryLevelRequest(it[0] as ByteArray, it[1] as Int?) },
        30 to Kind(listOf(11, 12, 13, 14, 100)) {
            GetBatteryLevelResponse(it[0] as Int, it[1] as Int?, it[2] as Int?, it[3] as Boolean?, it[4] as Int?)
        },
        84 to Kind(listOf(11, 12)) { ReadBytesResponse(it[0] as Int?, it[1] as ByteArray?) },
    )

    /**
     * Shared by both public methods; for type 21, propertyMap then yields {11=0, 12=1, 100=2}.
     */
    private fun kind(type: Int): Kind = kinds[type] ?: throw DecodingException("Unknown message type: $type")

    /** The tags a message of this type holds, each mapped to its position among the values. */
    @Throws(DecodingException::class)
    fun propertyMap(type: Int): Map<Int, Int> = kind(type).tags.withIndex().associate { it.value to it.index }

    /** A required field that is missing or a value of the wrong kind fails as a DecodingException. */
    @Throws(DecodingException::class)
    fun create(type: Int, values: List<Any?>): Message {
        val kind = kind(type)
        // Checked before building, so a short list fails here with a clear message rather than an
        // index error inside the lambda; type 30, for example, needs five values.
        if (values.size != kind.tags.size) throw DecodingException("Message $type expects ${kind.tags.size} values, got ${values.size}")
        return try {
            kind.build(values)
        } catch (e: ClassCastException) {
            throw DecodingException("Invalid values for message $type: ${e.message}")
        } catch (e: NullPointerException) {
            throw DecodingException("Missing value in message $type")
        }
    }

    /**
     * get() returns this single instance, created once along with the class.
     */
    companion object {
        private val instance = MessageFactory()

        fun get(): MessageFactory = instance
    }
}
