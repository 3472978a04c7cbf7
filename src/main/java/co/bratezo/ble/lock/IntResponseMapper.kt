/*
 * Extracts the battery level as an Int from a battery-level response.
 */
package co.bratezo.ble.lock

import io.reactivex.functions.Function
import app.ble.message.GetBatteryLevelResponse
import codec.Message
import co.bratezo.ble.error.Exception
import co.bratezo.ble.error.translateLockResultCodeToException

internal object IntResponseMapper : Function<Message, Int>
{
    override fun apply(message: Message) : Int
    {
        with(message as GetBatteryLevelResponse)
        {
            // The result code is checked first, so a failed response throws its translated
            // exception even when a level is present.
            if (result != 0)
            {
                throw translateLockResultCodeToException(result)
            }

            return when (battery_level)
            {
                // A success without a level counts as a delivery failure instead of getting a
                // default value.
                null -> throw Exception.CommandDeliveryException("Missing values in response.")
                else -> battery_level!!
            }
        }
    }
}
