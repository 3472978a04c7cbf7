package co.bratezo.ble.lock

import io.reactivex.functions.Function
import codec.Message

/**
 * Responsible for extracting the response [Message] from an item that is issued from RxJava.
 */
internal object ResponseExtractor : Function<Triple<*, *, *>, Message>
{
    override fun apply(pair: Triple<*, *, *>): Message
    {
        // Takes the message from second; any other type there throws ClassCastException.
        return pair.second as Message
    }
}
