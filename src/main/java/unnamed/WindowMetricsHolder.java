/*
 * Holds a window's bounds as a Bounds value and exposes them as an Android Rect. Equality, hashing
 * and printing all depend only on that stored Bounds.
 */
package unnamed;
import androidx.window.core.Bounds;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;

public final class WindowMetricsHolder {
    public final Bounds bounds;

    public WindowMetricsHolder(Rect bounds) {
        this(new Bounds(checkBounds(bounds)));
    }

    public WindowMetricsHolder(Bounds _bounds) {
        Intrinsics.checkNotNullParameter(_bounds, "_bounds");
        this.bounds = _bounds;
    }

    // Null check that has to run before delegating to the other constructor.
    private static Rect checkBounds(Rect bounds) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        return bounds;
    }

    public final Rect getBounds() {
        return this.bounds.toRect();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && Intrinsics.areEqual(WindowMetricsHolder.class, other.getClass())) {
            return Intrinsics.areEqual(this.bounds, ((WindowMetricsHolder) other).bounds);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.bounds.hashCode();
    }

    @Override
    public String toString() {
        // Prints the Rect form returned by getBounds rather than the Bounds object.
        return "WindowMetrics { bounds: " + this.getBounds() + " }";
    }

}
