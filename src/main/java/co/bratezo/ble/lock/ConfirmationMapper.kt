/*
 * Confirms that an unblacklist-guest-key response succeeded, emitting Unit when the result code is
 * zero and throwing the translated exception for any other code.
 */
package co.bratezo.ble.lock

import io.reactivex.functions.Function
import app.ble.message.UnblacklistGuestKeyResponse
import codec.Message
import co.bratezo.ble.error.translateLockResultCodeToException

internal object ConfirmationMapper : Function<Message, Unit>
{
    override fun apply(message: Message)
    {
        checkConfirmation(message)
    }

    private fun checkConfirmation(message: Message)
    {
        // The cast throws ClassCastException if the stream carries a different message type.
        with(message as UnblacklistGuestKeyResponse)
        {
            if (result != 0)
            {
                throw translateLockResultCodeToException(result)
            }
        }
    }
}
