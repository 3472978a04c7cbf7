package co.bratezo.ble.lock

import J4.a_2
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import co.bratezo.ble.error.Exception
import l5.m_2
import java.util.concurrent.Callable

/**
 * Enables notifications on the pairing characteristic by writing ENABLE_NOTIFICATION_VALUE to its
 * descriptor.
 */
internal class EnableNotificationsCallable(val lock: IglooLock, val gatt: BluetoothGatt) : Callable<a_2>
{
    @Throws(Exception.BluetoothException::class, Exception.DecodingException::class)
    override fun call(): a_2
    {
        val characteristicUuid = lock.pairingCharacteristicUuid
        val service = gatt.getService(lock.serviceUuid)
        val characteristic = service?.getCharacteristic(characteristicUuid)

        // Both a missing service and a missing characteristic end up here.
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
                // Combines the wait for descriptorSubject to report this UUID with this exact
                // value and the delayed write.
                return a_2.o(m_2.g(lock.descriptorSubject.r(DescriptorMatchPredicate(descriptorUuid, value)).s().k(), a_2.n(PostDescriptorWriteAction(this, descriptor, value))))
            }
        }
    }
}
