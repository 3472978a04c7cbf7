package co.bratezo.ble.lock

import O4.e_2
import app.ble.message.GetBatteryLevelResponse
import codec.Message
import co.bratezo.ble.error.Exception
import co.bratezo.ble.error.translateLockResultCodeToException

internal object IntResponseMapper : e_2<Message, Int>
{
    /**
     * Precondition: message is a GetBatteryLevelResponse. A nonzero result code throws before a
     * missing battery level is reported.
     */
    override fun apply(message: Message) : Int
    {
        with(message as GetBatteryLevelResponse)
        {
            if (result != 0)
            {
                throw translateLockResultCodeToException(result)
            }

            return when (batteryLevel)
            {
                null -> throw Exception.CommandDeliveryException("Missing values in response.")
                else -> batteryLevel!!
            }
        }
    }
}
