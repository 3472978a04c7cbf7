package co.bratezo.ble.lock

import O4.e_2
import codec.Message
import k5.m_2

/**
 * Responsible for extracting the response [Message] from an item that is issued from RxJava.
 */
internal object ResponseExtractor : e_2<m_2<*, *, *>, Message>
{
    override fun apply(pair: m_2<*, *, *>): Message
    {
        // Takes the message from d(); any other type there throws ClassCastException.
        return pair.d() as Message
    }
}
