/*
 * Casts the message to GetStatusResponse, so any other type throws ClassCastException, and hands
 * the actual field mapping to LockStatusKt.toLockStatus.
 */
package co.bratezo.ble.lock

import io.reactivex.functions.Function
import app.ble.message.GetStatusResponse
import codec.Message
import co.bratezo.ble.error.translateLockResultCodeToException
import lock.ble.model.LockStatus
import lock.ble.model.LockStatusKt

/**
 * Checks the result of a [GetStatusResponse] and converts it into a [LockStatus].
 */
internal object ParseResultMapper : Function<Message, LockStatus>
{
    override fun apply(message: Message): LockStatus
    {
        with(message as GetStatusResponse)
        {
            // Conversion runs only when the result is zero, so a failed status response never
            // reaches toLockStatus.
            if (result != 0)
            {
                throw translateLockResultCodeToException(result)
            }

            return LockStatusKt.toLockStatus(message)
        }
    }
}
