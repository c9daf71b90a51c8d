/*
 * Represents an inclusive integer range with step 1 on top of the Kotlin progression type, and
 * redefines equality, hashing and emptiness so that every empty span (first greater than last)
 * counts as one value. A shared EMPTY instance is exposed both statically and through the
 * companion.
 */
package unnamed;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;

public final class IntSpan extends IntProgression {

    public static final Companion Companion = new Companion(null);
    /**
     * 1..0 has first greater than last, so isEmpty is true.
     */
    public static final IntSpan EMPTY = new IntSpan(1, 0);

    public IntSpan(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static final IntSpan getEmpty() {
        return EMPTY;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IntSpan)) {
            return false;
        }
        // Any two empty spans are equal whatever their bounds, e.g. 5..2 equals 1..0; hashCode
        // keeps this consistent by returning -1 for every empty span.
        if (isEmpty() && ((IntSpan) obj).isEmpty()) {
            return true;
        }
        IntSpan otherIntSpan = (IntSpan) obj;
        if (getFirst() != otherIntSpan.getFirst()) return false;
        if (getLast() != otherIntSpan.getLast()) return false;
        return true;
    }

    public Integer getEnd() {
        return getLast();
    }

    public Integer getStart() {
        return getFirst();
    }

    @Override
    public int hashCode() {
        // For 2..7 this gives 2*31+7 = 69.
        return isEmpty() ? -1 : (getFirst() * 31) + getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        // Empty spans still print their own bounds, e.g. "1..0".
        return getFirst() + ".." + getLast();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final IntSpan getEmpty() {
            return IntSpan.getEmpty();
        }
    }
}
