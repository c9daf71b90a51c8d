/*
 * Helpers for building comma-separated lists of SQL bind placeholders.
 */
package unnamed;

public class SqlPlaceholders {
    public static final String[] EMPTY_STRINGS = {};

    public static StringBuilder newBuilder() {
        return new StringBuilder();
    }

    /**
     * Appends count question marks joined by commas, e.g. 3 gives ?,?,?; zero or negative appends
     * nothing.
     */
    public static void appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append("?");
            if (i < count - 1) {
                builder.append(",");
            }
        }
    }
}
