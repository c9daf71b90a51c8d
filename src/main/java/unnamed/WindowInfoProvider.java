/*
 * Builds a WindowInfoTracker for a context by choosing a window backend and passing the tracker
 * through a replaceable decorator. createWindowBackend prefers the extension layout component and
 * uses the context's sidecar backend when that component is null or loading it throws. The
 * interface itself declares observeWindowInfo for an Activity, and its companion field is the same
 * object as Companion.instance.
 */
package unnamed;
import androidx.window.layout.ExtensionWindowLayoutInfoBackend;
import androidx.window.layout.SidecarWindowBackend;
import androidx.window.layout.WindowBackend;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowInfoTrackerDecorator;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.layout.WindowMetricsCalculatorCompat;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.flow.Flow;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.window.extensions.layout.WindowLayoutComponent;
import androidx.window.layout.SafeWindowLayoutComponentProvider;
import androidx.window.layout.WindowInfoTrackerImpl;

public interface WindowInfoProvider {

    Companion companion = Companion.instance;

    public Flow<WindowLayoutInfo> observeWindowInfo(
            Activity context
    );

    public final class Companion {

        /**
         * The metrics calculator is always the compat singleton; only the backend depends on the
         * context.
         */
        public WindowInfoTracker create(Context context) {
            WindowInfoTrackerImpl trackerImpl = new WindowInfoTrackerImpl(
                    WindowMetricsCalculatorCompat.INSTANCE,
                    createWindowBackend(context)
            );
            return decorator.decorate(trackerImpl);
        }

        /**
         * Any Throwable from loading the extension component is swallowed. Both that case and a
         * null component fall back to the sidecar backend.
         */
        public WindowBackend createWindowBackend(Context context) {
            WindowBackend extensionWindowBackend = null;
            try {
                WindowLayoutComponent layoutComponent =
                        SafeWindowLayoutComponentProvider.INSTANCE.getWindowLayoutComponent();
                if (layoutComponent != null) {
                    extensionWindowBackend = new ExtensionWindowLayoutInfoBackend(layoutComponent);
                }
            } catch (Throwable e) {
                // debug is a constant false, so this message is never logged unless that field is
                // changed.
                if (debug) {
                    Log.d(tag, "Failed to load WindowExtensions");
                }
            }
            return extensionWindowBackend == null ? SidecarWindowBackend.Companion.getInstance(context) : extensionWindowBackend;
        }

        public static final Companion instance = new Companion();

        public static final boolean debug = false;

        /**
         * Computed once when Companion loads: the simple name of the WindowInfoProvider class.
         */
        public static final String tag = Reflection.getOrCreateKotlinClass(WindowInfoProvider.class).getSimpleName();

        /**
         * Mutable and static. create wraps every tracker with whatever decorator is set at call
         * time.
         */
        public static WindowInfoTrackerDecorator decorator = tracker -> tracker;
    }
}
