/*
 * Turns a read-bytes response into its payload bytes: the message is cast to ReadBytesResponse,
 * and a missing or nonzero result code throws before any data is returned.
 */
package co.bratezo.ble.lock

import io.reactivex.functions.Function
import app.ble.message.ReadBytesResponse
import codec.Message
import co.bratezo.ble.error.Exception
import co.bratezo.ble.error.translateLockResultCodeToException

internal object ByteArrayResponseMapper : Function<Message, ByteArray>
{
    override fun apply(message: Message) : ByteArray
    {
        with(message as ReadBytesResponse)
        {
            if (result == null)
            {
                throw Exception.CommandDeliveryException("Missing values in response.")
            }

            if (result != 0)
            {
                throw translateLockResultCodeToException(result!!)
            }

            // A successful response with no data yields an empty array rather than null.
            return data ?: byteArrayOf()
        }
    }
}
