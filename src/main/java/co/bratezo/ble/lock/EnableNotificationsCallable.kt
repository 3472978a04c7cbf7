/*
 * Builds a Completable that enables notifications on the lock's pairing characteristic. call()
 * looks up the service, the characteristic and the descriptor through the GATT, and throws
 * BluetoothException if any of them is missing. It then merges two Completables. One waits for
 * descriptorSubject to report ENABLE_NOTIFICATION_VALUE written to that descriptor. The other
 * posts the write through PostDescriptorWriteAction and DescriptorWriteRunnable. The result
 * completes only after the confirming event arrives.
 */
package co.bratezo.ble.lock

import io.reactivex.Completable
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import co.bratezo.ble.error.Exception
import java.util.concurrent.Callable

internal class EnableNotificationsCallable(val lock: IglooLock, val gatt: BluetoothGatt) : Callable<Completable>
{
    @Throws(Exception.BluetoothException::class, Exception.DecodingException::class)
    override fun call(): Completable
    {
        val characteristicUuid = lock.pairingCharacteristicUuid
        val service = gatt.getService(lock.serviceUuid)
        // A missing service gives null here, so a missing service and a missing characteristic
        // both reach the same exception.
        val characteristic = service?.getCharacteristic(characteristicUuid)

        if (characteristic == null)
        {
            throw Exception.BluetoothException("Unable to locate characteristic for write.")
        }
        else
        {
            val descriptorUuid = lock.descriptorUuid
            val descriptor = characteristic.getDescriptor(descriptorUuid)

            if (descriptor == null)
            {
                throw Exception.BluetoothException("Unable to locate descriptor to write.")
            }
            else
            {
                val value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                // The listener comes first in the list, so it is subscribed before the write is
                // scheduled and cannot miss the confirming event.
                return Completable.merge(listOf(lock.descriptorSubject.filter(DescriptorMatchPredicate(descriptorUuid, value)).firstElement().ignoreElement(), Completable.fromAction(PostDescriptorWriteAction(this, descriptor, value))))
            }
        }
    }
}
