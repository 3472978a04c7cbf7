/*
 * Lists PIN kinds, each carrying an integer code visible only within the module.
 */
package co.bratezo.ble.lock

enum class PinType(internal val intValue: Int) {
    ONETIME(1),
    PERMANENT(2),
    WEEKLY(3),
    DURATION(4),
    MONTHLY(5),
    WEEKDAY(6),
    WEEKEND(7)
}
