/*
 * Converts a battery-level response into a PowerState holding the battery level, the external
 * power state and whether a battery is installed, after checking the result code.
 */
package co.bratezo.ble.lock

import io.reactivex.functions.Function
import app.ble.message.GetBatteryLevelResponse
import codec.Message
import co.bratezo.ble.error.translateLockResultCodeToException
import lock.ble.model.PowerState

internal object ResponseConverter : Function<Message, PowerState>
{
    override fun apply(message: Message): PowerState
    {
        return convertResponse(message)
    }

    private fun convertResponse(message: Message): PowerState
    {
        with(message as GetBatteryLevelResponse)
        {
            if (result != 0)
            {
                throw translateLockResultCodeToException(result)
            }

            // Unlike IntResponseMapper, this does not reject a missing battery level; all three
            // fields are passed to PowerState as they are.
            return PowerState(
                battery_level,
                external_power_state,
                battery_installed
            )
        }
    }
}
