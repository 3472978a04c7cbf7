/*
 * Maps numeric lock type codes to enum constants; fromIntValue looks each code up in a map built
 * once from all constants.
 */
package co.bratezo.ble.lock

import co.bratezo.ble.error.Exception

enum class LockType(internal val intValue: Int)
{
    UNKNOWN(0),
    LOCK_BOX(1),
    DEADBOLT(2),
    LATCH(3),
    MORTISE(4),
    PADLOCK(5),
    MODULE(6),
    SWING_HANDLE(7),
    RIMLOCK(8),
    NB_DEADBOLT(9),
    FOB(10),
    BRIDGE(11),
    EU_RETROFIT(12);

    companion object
    {
        // associateBy keys each constant by intValue, and because those values are distinct, no
        // entry is overwritten.
        private val intValueMap = values().associateBy(LockType::intValue)

        fun fromIntValue(value: Int) : LockType
        {
            val lockType = intValueMap[value]

            // Code 0 maps to UNKNOWN but is rejected just like an unmapped code such as 13, so
            // fromIntValue never returns UNKNOWN.
            if (lockType == null || lockType == UNKNOWN)
            {
                throw Exception.DecodingException("No such LockType available.")
            }
            else
            {
                return lockType
            }
        }
    }
}
