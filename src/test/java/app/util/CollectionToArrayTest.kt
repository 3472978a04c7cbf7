/*
 * Checks that collectionToArray and collectionToTypedArray size their result by what the iterator
 * yields, not by a collection's reported size.
 */
package app.util

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertSame
import org.junit.Test

class CollectionToArrayTest {
    private class Lying(override val size: Int, val items: List<Any?>) : AbstractCollection<Any?>() {
        override fun iterator() = items.iterator()
    }

    @Test
    fun copiesWhatIsIteratedWhenTheSizeLies() {
        assertArrayEquals(arrayOf(1, 2, 3, 4), Lying(3, listOf(1, 2, 3, 4)).collectionToArray())
        assertArrayEquals(arrayOf(1, 2), Lying(5, listOf(1, 2)).collectionToArray())
        val given = arrayOf<Any?>("x", "x", "x", "x")
        // Two items go into a four-slot array: the same array is returned, slot 2 is set to null
        // after the last item, and slot 3 keeps its "x".
        assertSame(given, Lying(3, listOf(1, 2)).collectionToTypedArray(given))
        assertArrayEquals(arrayOf<Any?>(1, 2, null, "x"), given)
        assertArrayEquals(arrayOf(1, 2, 3), Lying(1, listOf(1, 2, 3)).collectionToTypedArray(arrayOfNulls(1)))
    }
}
