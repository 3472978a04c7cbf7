/*
 * Matches descriptor-write events whose UUID and byte value equal the expected ones, ignoring the
 * Triple's third element.
 */
package co.bratezo.ble.lock

import io.reactivex.functions.Predicate
import java.util.Arrays
import java.util.UUID

internal class DescriptorMatchPredicate(private val descriptorUuid: UUID, private val expectedValue: ByteArray) : Predicate<Triple<UUID, ByteArray, Int>>
{
    override fun test(pair: Triple<UUID, ByteArray, Int>): Boolean
    {
        // Arrays.equals compares contents, so a distinct array holding the same bytes still
        // matches.
        return pair.first == descriptorUuid && Arrays.equals(pair.second, expectedValue)
    }
}
