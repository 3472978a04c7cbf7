/*
 * Performs the posted descriptor write: it sets the value, starts the GATT write and reports a
 * failed start to the lock's connection emitter.
 */
package co.bratezo.ble.lock

import co.bratezo.ble.error.Exception

internal class DescriptorWriteRunnable(private val action: PostDescriptorWriteAction) : Runnable
{
    override fun run()
    {
        // The value must be set first, because writeDescriptor sends the descriptor's stored
        // value.
        action.descriptor.value = action.value
        val writeDescriptorSucceeded = action.callable.gatt.writeDescriptor(action.descriptor)

        if (!writeDescriptorSucceeded)
        {
            action.callable.lock.connectionEmitter?.onError(Exception.BluetoothException("Descriptor write initialization failed."))
        }
    }
}
