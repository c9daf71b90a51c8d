package unnamed;
import androidx.window.layout.WindowInfoTracker;

import android.content.Context;

public final class ContextLocator {
    /**
     * Returns the {@link WindowInfoProvider} for the given context.
     */
    public static WindowInfoTracker getInstance(Context context) {
        // Delegates on every call; nothing is cached here.
        return WindowInfoProvider.companion.create(context);
    }
}
