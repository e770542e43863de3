/*
 * Copies a collection's elements into an array. The result is either a new Array<Any?> or a typed
 * array the caller passes in. The loops treat size only as a first guess: they grow the array when
 * the iterator yields more elements and trim or null-terminate it when the iterator yields fewer.
 */
package app.collections

/**
 * A single zero-length array that every empty toArray result shares.
 */
@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun Collection<*>.toArray(): Array<Any?> {
    val count = size
    return when {
        count == 0 -> EMPTY_ARRAY
        else -> toArrayImpl(count)
    }
}

private fun Collection<*>.toArrayImpl(count: Int): Array<Any?> {
    val iterator = iterator()
    // size was non-zero, but the iterator can still be empty if the collection changed in the
    // meantime.
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(count)
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            result = result.copyToExpandedTypedArray(index)
        } else if (!iterator.hasNext()) {
            return result.copyOf(index)
        }
    }
}

fun <T> Collection<*>.toTypedArray(array: Array<T?>): Array<T?> {
    val count = size
    return if (count == 0) {
        // An empty collection returns the caller's own array, with its first slot nulled as an end
        // marker.
        if (array.isNotEmpty()) array[0] = null
        array
    } else {
        toTypedArrayImpl(array, count)
    }
}

private fun <T> Collection<*>.toTypedArrayImpl(array: Array<T?>, count: Int): Array<T?> {
    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    @Suppress("UNCHECKED_CAST")
    var result = (if (array.size >= count) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, count)) as Array<T?>
    var index = 0
    while (true) {
        result[index++] = iterator.next() as T
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            result = result.copyToExpandedTypedArray(index)
        } else if (!iterator.hasNext()) {
            if (result === array) {
                array[index] = null // null-terminate
                return array
            } else {
                return result.copyOf(index)
            }
        }
    }

}

// Grows by about half; near Int.MAX_VALUE the size is capped instead.
private fun <T> Array<T>.copyToExpandedTypedArray(n: Int): Array<T?> {
    // ushr binds more loosely than + and *, so this computes (3n+1) ushr 1. For example, n = 10
    // gives 31 ushr 1 = 15.
    var newSize = n * 3 + 1 ushr 1
    if (newSize <= n) {
        if (n >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
        newSize = Int.MAX_VALUE - 2
    }
    return copyOf(newSize)
}
