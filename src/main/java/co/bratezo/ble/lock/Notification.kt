/*
 * Defines the closed set of notifications a lock can report, so a `when` over `Notification` can
 * cover every case without an else branch. Each variant is a data class whose payload fields are
 * all nullable. The four card variants override equality, hashing and printing because a data
 * class would otherwise compare `ByteArray` fields by reference.
 */
package co.bratezo.ble.lock

import java.util.Arrays

sealed class Notification {
    /**
     * Each field is nullable, so a Status can hold any subset of the four values, and equality
     * compares them all, nulls included.
     */
    data class Status(val woken: Int?,
                      val lockOpen: Int?,
                      val hasLogs: Int?,
                      val door_open: Int?) : Notification()

    // Card notifications compare, hash and print their UID by content rather than by array identity.
    data class CardAdded(val cardUid: ByteArray?) : Notification() {
        /**
         * Two null UIDs are equal; otherwise arrays match element by element, so [1,2] equals a
         * separate [1,2].
         */
        override fun equals(other: Any?): Boolean =
            other != null && other is CardAdded && Arrays.equals(cardUid, other.cardUid)

        /**
         * A null UID hashes to 0, the same as `Arrays.hashCode(null)`, so equal objects always
         * share a hash.
         */
        override fun hashCode(): Int = cardUid?.let { Arrays.hashCode(it) } ?: 0

        /**
         * Prints the bytes, for example "[1, 2]", or "null".
         */
        override fun toString(): String = "CardAdded(cardUid=${Arrays.toString(cardUid)})"
    }

    data class CardRegistered(val cardUid: ByteArray?) : Notification() {
        override fun equals(other: Any?): Boolean =
            other != null && other is CardRegistered && Arrays.equals(cardUid, other.cardUid)

        override fun hashCode(): Int = cardUid?.let { Arrays.hashCode(it) } ?: 0

        override fun toString(): String = "CardRegistered(cardUid=${Arrays.toString(cardUid)})"
    }

    data class CardDeleted(val cardUid: ByteArray?) : Notification() {
        override fun equals(other: Any?): Boolean =
            other != null && other is CardDeleted && Arrays.equals(cardUid, other.cardUid)

        override fun hashCode(): Int = cardUid?.let { Arrays.hashCode(it) } ?: 0

        override fun toString(): String = "CardDeleted(cardUid=${Arrays.toString(cardUid)})"
    }

    data class CardDeregistered(val cardUid: ByteArray?) : Notification() {
        override fun equals(other: Any?): Boolean =
            other != null && other is CardDeregistered && Arrays.equals(cardUid, other.cardUid)

        override fun hashCode(): Int = cardUid?.let { Arrays.hashCode(it) } ?: 0

        override fun toString(): String = "CardDeregistered(cardUid=${Arrays.toString(cardUid)})"
    }

    /**
     * The id and the error are separate fields, so one object may carry either, both or neither.
     */
    data class FingerprintAdded(val uid: Int?, val error: co.bratezo.ble.error.Exception?): Notification()
    data class FingerprintDeleted(val uid: Int?, val error: co.bratezo.ble.error.Exception?): Notification()

    data class NbStatus(val nbNetworkStatus: Int?) : Notification()
    data class BridgeStatus(val wifiNetworkStatus: Int?) : Notification()
}
