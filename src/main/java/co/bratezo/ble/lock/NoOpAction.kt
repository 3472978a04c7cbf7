/*
 * An RxJava Action whose run does nothing, visible only within this file.
 */
package co.bratezo.ble.lock

import io.reactivex.functions.Action

private object NoOpAction : Action
{
    override fun run()
    {
        // Intentionally does nothing.
    }
}
