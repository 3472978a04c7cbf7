/*
 * Validates a set-volume response and emits Unit; the cast to SetVolumeResponse throws
 * ClassCastException for any other message type.
 */
package co.bratezo.ble.lock

import io.reactivex.functions.Function
import app.ble.message.SetVolumeResponse
import codec.Message
import co.bratezo.ble.error.translateLockResultCodeToException

internal object CommandResultMapper : Function<Message, Unit>
{
    override fun apply(message: Message)
    {
        checkResult(message)
    }

    private fun checkResult(message: Message)
    {
        // Any nonzero code is translated into an exception and thrown, while zero returns
        // normally.
        if ((message as SetVolumeResponse).result != 0) {
            throw translateLockResultCodeToException(message.result)
        }
    }
}
