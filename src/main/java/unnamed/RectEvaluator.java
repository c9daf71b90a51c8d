package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/**
 * Evaluator for Rect
 */
public class RectEvaluator implements TypeEvaluator<Rect> {
    /**
     * When set, evaluate writes into and returns this same Rect on every call, so callers must
     * copy it to keep a value.
     */
    public Rect target;

    public RectEvaluator() {
    }

    public RectEvaluator(Rect rect) {
        this.target = rect;
    }

    @Override
    public Rect evaluate(float f, Rect rect, Rect rect2) {
        // Each edge is interpolated on its own and truncated toward zero; left 0 to 10 at f 0.25
        // gives 2.
        int i = rect.left + ((int) ((rect2.left - rect.left) * f));
        int i2 = rect.top + ((int) ((rect2.top - rect.top) * f));
        int i3 = rect.right + ((int) ((rect2.right - rect.right) * f));
        int i4 = rect.bottom + ((int) ((rect2.bottom - rect.bottom) * f));
        Rect rect3 = this.target;
        if (rect3 == null) {
            return new Rect(i, i2, i3, i4);
        }
        rect3.set(i, i2, i3, i4);
        return this.target;
    }
}
