package unnamed;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public class StringExtensionsKt {
    public static final String takeLast(String str, int i) {
        int i2 = 1;
        Intrinsics.checkNotNullParameter(str, "<this>");
        // Negative counts throw IllegalArgumentException.
        if (i < 0) {
            i2 = 0;
        }
        if (i2 != 0) {
            String substring = str.substring(str.length() - RangesKt.coerceAtMost(i, str.length()));
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            return substring;
        }
        throw new IllegalArgumentException(("Requested character count " + i + " is less than zero.").toString());
    }

    /**
     * Returns a new StringBuilder, not a String.
     */
    public static final CharSequence reversed(CharSequence str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        StringBuilder reverse = new StringBuilder(str).reverse();
        Intrinsics.checkNotNullExpressionValue(reverse, "StringBuilder(this).reverse()");
        return reverse;
    }

    /**
     * Returns the first i characters, or the whole string when i is larger. For example,
     * take("abcdef", 4) is "abcd".
     */
    public static final String take(String str, int i) {
        int i2 = 1;
        Intrinsics.checkNotNullParameter(str, "<this>");
        if (i < 0) {
            i2 = 0;
        }
        if (i2 != 0) {
            String substring = str.substring(0, RangesKt.coerceAtMost(i, str.length()));
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            return substring;
        }
        throw new IllegalArgumentException(("Requested character count " + i + " is less than zero.").toString());
    }
}
