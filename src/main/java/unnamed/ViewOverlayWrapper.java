/*
 * Adapts a ViewGroup's overlay to OverlayHost, forwarding adds and removes of drawables and views
 * straight to it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

public class ViewOverlayWrapper implements OverlayHost {
    public final ViewGroupOverlay overlay;

    public ViewOverlayWrapper(ViewGroup view) {
        // The overlay is fetched once here and reused by every later add and remove.
        this.overlay = view.getOverlay();
    }

    @Override
    public void add(Drawable drawable) {
        this.overlay.add(drawable);
    }

    @Override
    public void add(View view) {
        this.overlay.add(view);
    }

    @Override
    public void remove(Drawable drawable) {
        this.overlay.remove(drawable);
    }

    @Override
    public void remove(View view) {
        this.overlay.remove(view);
    }
}
