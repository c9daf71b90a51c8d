/*
 * Lets callers attach and detach views on a host that also draws drawables.
 */
package unnamed;

import android.view.View;

/**
 * A {@link DrawableHost} that also hosts views.
 */
public interface OverlayHost extends DrawableHost {

    void add(View view);

    void remove(View view);
}
