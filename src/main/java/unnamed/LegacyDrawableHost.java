/*
 * Keeps a plain list of the added drawables. On each add or remove it points the drawable's
 * callback at the view or detaches it, then invalidates the view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link DrawableHost} for SDKs before 18, which have no view overlay: it keeps the drawables tied to
 * the view (callback and redraw), and draws none over it. The app's minimum SDK (21) never reaches it.
 */
public class LegacyDrawableHost implements DrawableHost {
    public final View view;
    public final List<Drawable> drawables = new ArrayList<>();

    public LegacyDrawableHost(View view) {
        this.view = view;
    }

    public static LegacyDrawableHost create(View view) {
        return new LegacyDrawableHost(view);
    }

    @Override
    public void add(Drawable drawable) {
        this.drawables.add(drawable);
        // With the view as its callback, a drawable's invalidateSelf reaches this view.
        drawable.setCallback(this.view);
        this.view.invalidate();
    }

    @Override
    public void remove(Drawable drawable) {
        this.drawables.remove(drawable);
        // Clearing the callback stops a removed drawable from invalidating the view. List removal
        // drops only the first equal entry.
        drawable.setCallback(null);
        this.view.invalidate();
    }
}
