/*
 * Copies a collection into an array while allowing the iterator to yield a different count than
 * size reports. Both functions size the array from size, then fill it from the iterator. They grow
 * the array by half when more elements arrive and trim it when fewer do. toArrayWith reuses the
 * caller's array when it is large enough.
 */
package unnamed

@JvmField
internal val EMPTY = arrayOfNulls<Any>(0)

fun Collection<*>.toArray(): Array<Any?> {
	val size = size
	if (size == 0) {
		return EMPTY
	}
	val iterator = iterator()
	if (!iterator.hasNext()) {
		return EMPTY
	}
	var i = 0
	var result = arrayOfNulls<Any>(size)
	while (true) {
		result[i++] = iterator.next()
		if (i >= result.size) {
			if (!iterator.hasNext()) {
				return result
			}
			// The collection holds more elements than it reported: grow by half
			var newSize = i * 3 + 1 ushr 1
			// When i * 3 + 1 overflows, the result is no larger than i, so the size is capped
			// instead.
			if (newSize <= i) {
				if (i >= Int.MAX_VALUE - 2) {
					throw OutOfMemoryError()
				}
				newSize = Int.MAX_VALUE - 2
			}
			result = result.copyOf<Any?>(newSize)
		} else if (!iterator.hasNext()) {
			// Fewer elements than reported: a size of 5 with 3 yielded returns a 3-slot copy.
			return result.copyOf<Any?>(i)
		}
	}
}

fun <T> Collection<*>.toArrayWith(a: Array<T?>): Array<T?> {
	val size = size
	if (size == 0) {
		if (a.isNotEmpty()) {
			a[0] = null
		}
		return a
	}
	val iterator = iterator()
	if (!iterator.hasNext()) {
		if (a.isNotEmpty()) {
			a[0] = null
		}
		return a
	}
	var i = 0
	// The reflective array keeps the runtime component type of a.
	var result = if (size <= a.size) a else java.lang.reflect.Array.newInstance(a.javaClass.componentType, size) as Array<T?>
	while (true) {
		result[i++] = iterator.next() as T?
		if (i >= result.size) {
			if (!iterator.hasNext()) {
				return result
			}
			// The collection holds more elements than it reported: grow by half
			var newSize = i * 3 + 1 ushr 1
			if (newSize <= i) {
				if (i >= Int.MAX_VALUE - 2) {
					throw OutOfMemoryError()
				}
				newSize = Int.MAX_VALUE - 2
			}
			result = result.copyOf<T?>(newSize)
		} else if (!iterator.hasNext()) {
			// A null right after the last element marks the end when the caller's array is reused.
			if (result == a) {
				a[i] = null
				return a
			}
			return result.copyOf<T?>(i)
		}
	}
}
