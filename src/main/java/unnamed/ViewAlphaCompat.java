/*
 * Reads and writes a view's transition alpha, and switches to plain alpha for good once a call
 * raises NoSuchMethodError. The flag is static, so one failure switches every instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;

public class ViewAlphaCompat extends ViewUtilsImpl {

    public static boolean useTransitionAlpha = true;

    @SuppressLint("NewApi")
    @Override public float getTransitionAlpha(View view) {
        if (useTransitionAlpha) {
            try {
                return view.getTransitionAlpha();
            } catch (NoSuchMethodError e) {
                // Cleared so later calls go straight to getAlpha without trying again.
                useTransitionAlpha = false;
            }
        }
        return view.getAlpha();
    }

    /**
     * Uses the same fallback as getTransitionAlpha, so reads and writes stay on the same property.
     */
    @SuppressLint("NewApi")
    @Override public void setTransitionAlpha(View view, float alpha) {
        if (useTransitionAlpha) {
            try {
                view.setTransitionAlpha(alpha);
                return;
            } catch (NoSuchMethodError e) {
                useTransitionAlpha = false;
            }
        }
        view.setAlpha(alpha);
    }

    /**
     * No separate alpha is kept, so there is nothing to save here or to clear below.
     */
    @Override public void saveNonTransitionAlpha(View view) {
        // Do nothing
    }

    @Override public void clearNonTransitionAlpha(View view) {
        // Do nothing
    }
}
