/*
 * Copies a collection's elements into an array. The reported size is only a first guess: iteration
 * drives the copy. If the iterator yields more elements than expected, the array grows; if it
 * yields fewer, the copy is trimmed. The typed variant fills the caller's array when it is large
 * enough, and otherwise allocates a new one with the same component type.
 */
package app.util

fun Collection<*>.collectionToArray(): Array<Any?> {
    val size = size
    if (size == 0) {
        return EMPTY_ARRAY
    } else {
        val i = iterator()
        if (!i.hasNext()) {
            return EMPTY_ARRAY
        } else {
            var result = arrayOfNulls<Any>(size)
            var idx = 0
            while (true) {
                result[idx++] = i.next()
                if (idx >= result.size) {
                    if (!i.hasNext()) {
                        return result
                    }

                    // Grow by about half when the collection holds more than its reported size
                    var newsize = idx * 3 + 1 ushr 1
                    // When idx * 3 + 1 overflows Int, the new size is capped near Int.MAX_VALUE,
                    // and the call fails if idx is already past that cap.
                    if (newsize <= idx) {
                        newsize = Int.MAX_VALUE - 2
                        if (idx >= newsize) {
                            throw OutOfMemoryError()
                        }
                    }

                    result = result.copyOf(newsize)
                } else if (!i.hasNext()) {
                    // The iterator ran out before the reported size, so the result is trimmed to
                    // the elements actually read.
                    return result.copyOf(idx)
                }
            }
        }
    }
}

fun Collection<*>.collectionToTypedArray(a: Array<Any?>): Array<Any?> {
    val size = this.size
    if (size == 0) {
        if (a.isNotEmpty()) {
            // A null in slot 0 marks the caller's array as holding no elements.
            a[0] = null
        }

        return a
    } else {
        val i = iterator()
        if (!i.hasNext()) {
            if (a.isNotEmpty()) {
                a[0] = null
            }

            return a
        } else {
            var result = if (size <= a.size) {
                a
            } else {
                // Reflection creates an array with a's runtime element type, not a plain Object
                // array.
                java.lang.reflect.Array.newInstance(a.javaClass.componentType, size) as Array<Any?>
            }
            var idx = 0
            while (true) {
                result[idx++] = i.next()
                if (idx >= result.size) {
                    if (!i.hasNext()) {
                        return result
                    }
                    var newsize = idx * 3 + 1 ushr 1
                    if (newsize <= idx) {
                        newsize = Int.MAX_VALUE - 2
                        if (idx >= newsize) {
                            throw OutOfMemoryError()
                        }
                    }

                    result = result.copyOf(newsize)
                } else if (!i.hasNext()) {
                    return if (result === a) {
                        // A null is written right after the last element, so callers can tell
                        // where the copied data ends in a longer array.
                        a[idx] = null
                        a
                    } else {
                        result.copyOf(idx)
                    }
                }
            }
        }
    }
}

private val EMPTY_ARRAY = arrayOfNulls<Any>(0)
