package unnamed;

import android.view.View;

/**
 * View helpers for SDKs without transition alpha: it is read and written as the plain alpha.
 */
public class ViewUtilsImpl {

    public float getTransitionAlpha(View view) {
        return view.getAlpha();
    }

    public void setTransitionAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public void saveNonTransitionAlpha(View view) {
    }

    public void clearNonTransitionAlpha(View view) {
    }
}
