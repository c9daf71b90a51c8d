/*
 * String helpers that take a bounded prefix or suffix and reverse a character sequence. take and
 * takeLast clamp the count to the string length and reject negative counts with
 * IllegalArgumentException.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public class StringExtensionsKt {
    public static final String takeLast(String str, int n) {
        int valid = 1;
        Intrinsics.checkNotNullParameter(str, "<this>");
        if (n < 0) {
            valid = 0;
        }
        if (valid != 0) {
            // The start index is the length minus the clamped count. takeLast("abcdef", 4) starts
            // at 2 and gives "cdef"; a count of 10 clamps to 6 and gives the whole string.
            String substring = str.substring(str.length() - RangesKt.coerceAtMost(n, str.length()));
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            return substring;
        }
        throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
    }

    public static final CharSequence reversed(CharSequence str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        // Returns the new StringBuilder itself, a mutable copy rather than a String.
        StringBuilder reverse = new StringBuilder(str).reverse();
        Intrinsics.checkNotNullExpressionValue(reverse, "StringBuilder(this).reverse()");
        return reverse;
    }

    /**
     * Returns the first n characters, or the whole string when n is larger. For example,
     * take("abcdef", 4) is "abcd".
     */
    public static final String take(String str, int n) {
        int valid = 1;
        Intrinsics.checkNotNullParameter(str, "<this>");
        if (n < 0) {
            valid = 0;
        }
        if (valid != 0) {
            // A count of 0 gives an empty string.
            String substring = str.substring(0, RangesKt.coerceAtMost(n, str.length()));
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            return substring;
        }
        throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
    }
}
