package co.bratezo.ble.lock

import O4.g_2
import java.util.Arrays
import java.util.UUID
import k5.q

internal class DescriptorMatchPredicate(private val descriptorUuid: UUID, private val expectedValue: ByteArray) : g_2<q<UUID, ByteArray>>
{
    override fun test(pair: q<UUID, ByteArray>): Boolean
    {
        // Contents are compared, not references, so equal copies of the value match.
        return pair.a() == descriptorUuid && Arrays.equals(pair.b(), expectedValue)
    }
}
