package co.bratezo.ble.lock

import O4.a_2

/**
 * File-private, stateless singleton; running it has no effect.
 */
private object NoOpAction : a_2
{
    override fun run()
    {
        // Intentionally does nothing.
    }
}
