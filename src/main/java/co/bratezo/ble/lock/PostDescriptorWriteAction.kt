/*
 * An Action that, when subscribed, schedules the descriptor write on the lock's handler instead of
 * writing inline.
 */
package co.bratezo.ble.lock

import io.reactivex.functions.Action
import android.bluetooth.BluetoothGattDescriptor
import co.bratezo.ble.error.Exception

internal class PostDescriptorWriteAction(val callable: EnableNotificationsCallable, val descriptor: BluetoothGattDescriptor, val value: ByteArray) : Action
{
    override fun run()
    {
        // The write runs after 100 ms, and if the handler refuses the post, the enclosing
        // Completable fails with BluetoothException.
        if (!callable.lock.handler.postDelayed(DescriptorWriteRunnable(this), 100))
        {
            throw Exception.BluetoothException("Failed to post descriptor write runnable")
        }
    }
}
