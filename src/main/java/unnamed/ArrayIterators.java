package unnamed;

import java.util.Iterator;

public final class ArrayIterators {
    public static final <T> Iterator<T> iteratorOf(T[] array) {
        RuntimeChecks.checkParameter(array, "array");
        return new ArrayElementIterator<>(array);
    }
}
