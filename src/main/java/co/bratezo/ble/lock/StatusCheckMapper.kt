/*
 * Checks a blacklist-guest-key response and emits Unit, throwing the exception translated from any
 * nonzero result code.
 */
package co.bratezo.ble.lock

import io.reactivex.functions.Function
import app.ble.message.BlacklistGuestKeyResponse
import codec.Message
import co.bratezo.ble.error.translateLockResultCodeToException

internal object StatusCheckMapper : Function<Message, Unit>
{
    override fun apply(message: Message)
    {
        checkStatus(message)
    }

    private fun checkStatus(message: Message)
    {
        // Casting to BlacklistGuestKeyResponse means any other message type fails with
        // ClassCastException before the check.
        with(message as BlacklistGuestKeyResponse)
        {
            if (result != 0)
            {
                throw translateLockResultCodeToException(message.result)
            }
        }
    }
}
