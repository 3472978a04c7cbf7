package co.bratezo.ble.lock

import O4.e_2
import app.ble.message.GetBatteryLevelResponse
import codec.Message
import co.bratezo.ble.error.translateLockResultCodeToException
import lock.ble.model.PowerState

internal object ResponseConverter : e_2<Message, PowerState>
{
    override fun apply(message: Message): PowerState
    {
        return convertResponse(message)
    }

    private fun convertResponse(message: Message): PowerState
    {
        // Reads the same response as IntResponseMapper, but a null battery level passes through
        // instead of failing.
        with(message as GetBatteryLevelResponse)
        {
            // A nonzero result throws before any field is read.
            if (result != 0)
            {
                throw translateLockResultCodeToException(result)
            }

            return PowerState(
                level = batteryLevel,
                charging = externalPowerState,
                batteryInstalled = batteryInstalled
            )
        }
    }
}
