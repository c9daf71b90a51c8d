/*
 * Adapts DrawableHost to a view's ViewOverlay: the overlay is fetched once at construction, and
 * every add or remove goes straight to it, so the drawables draw over the view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

/**
 * A {@link DrawableHost} on a view's overlay (SDK 18 and later).
 */
public class ViewDrawableHost implements DrawableHost {
    public final ViewOverlay overlay;

    public ViewDrawableHost(View view) {
        this.overlay = view.getOverlay();
    }

    @Override
    public void add(Drawable drawable) {
        this.overlay.add(drawable);
    }

    @Override
    public void remove(Drawable drawable) {
        this.overlay.remove(drawable);
    }
}
