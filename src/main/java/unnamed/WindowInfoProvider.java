package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.window.extensions.layout.WindowLayoutComponent;
import androidx.window.layout.SafeWindowLayoutComponentProvider;
import androidx.window.layout.WindowInfoTrackerImpl;

public interface WindowInfoProvider {

    Companion companion = Companion.instance;

    public yl1<ws> observeWindowInfo(
            Activity context
    );

    public final class Companion {

        public WindowInfoProvider create(Context context) {
            WindowInfoTrackerImpl wmWindowBackend = new WindowInfoTrackerImpl(
                    ys.b,
                    createExtensionsProvider(context)
            );
            return trackerFactory.a(wmWindowBackend);
        }

        /**
         * Any Throwable from loading the extension component is swallowed. Both that case and a
         * null component fall back to rs.a.a(context).
         */
        public ss createExtensionsProvider(Context context) {
            ss extensionWindowBackend = null;
            try {
                WindowLayoutComponent layoutComponent =
                        SafeWindowLayoutComponentProvider.a.m();
                if (layoutComponent != null) {
                    extensionWindowBackend = new ns(layoutComponent);
                }
            } catch (Throwable e) {
                if (debug) {
                    Log.d(tag, "Failed to load WindowExtensions");
                }
            }
            return extensionWindowBackend == null ? rs.a.a(context) : extensionWindowBackend;
        }

        public static final Companion instance = new Companion();

        /**
         * Compile-time false, so the failure log line is never emitted.
         */
        public static final boolean debug = false;

        public static final String tag = ge1.b(WindowInfoProvider.class).b();

        /**
         * Mutable and static. create wraps every tracker with whatever factory is set at call
         * time.
         */
        public static vs trackerFactory = ls.a;
    }
}
