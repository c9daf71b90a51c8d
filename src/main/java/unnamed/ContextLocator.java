package unnamed;

import android.content.Context;

public final class ContextLocator {
    /**
     * Returns the {@link WindowInfoProvider} for the given context.
     */
    public static WindowInfoProvider getInstance(Context context) {
        // Delegates on every call; nothing is cached here.
        return WindowInfoProvider.Companion.from(context);
    }
}
