/*
 * Pairs a lock's name with a log string for that lock.
 */
package co.bratezo.ble.lock

data class ActivityLog(
    val lockName: String,
    val log: String
)
