/*
 * Abstraction for a source that supplies an iterator over its elements of type T.
 */
package unnamed;

import java.util.Iterator;

public interface IterableSource<T> {
    Iterator<T> iterator();
}
