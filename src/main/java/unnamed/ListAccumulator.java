/*
 * Keeps a list in one Object slot: null when empty, the bare element when it holds one, and an
 * ArrayList from the second element on. Callers must store and pass back the value appendValue
 * returns.
 */
package unnamed;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.DebugKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper method to manage a list of E. This could be `null`, an object of type E or an ArrayList<E>.
 */
public final class ListAccumulator<E> {
    public static <E> Object identity(Object value) {
        return value;
    }

    /**
     * Kotlin default-argument bridge: bit 0 of mask replaces value with null.
     */
    public static Object identity$default(Object value, int mask, DefaultConstructorMarker marker) {
        return identity((mask & 1) != 0 ? null : value);
    }

    public static final Object appendValue(Object list, Object element) {
        Object objectList;
        // With assertions on, a List element is rejected, since it could not be told apart from an
        // accumulated list.
        if (DebugKt.getASSERTIONS_ENABLED() && element instanceof List) {
            throw new AssertionError();
        }
        if (list == null) {
            objectList = identity(element);
        } else if (list instanceof ArrayList) {
            ((ArrayList) list).add(element);
            objectList = identity(list);
        } else {
            // Second element: the stored single value and the new one go into a list of capacity
            // 4.
            ArrayList arrayList = new ArrayList(4);
            arrayList.add(list);
            arrayList.add(element);
            objectList = identity(arrayList);
        }
        return objectList;
    }
}
