/*
 * Animates a Rect by interpolating each edge linearly between the start and end values. If target
 * is set, every frame writes into that one Rect instead of allocating a new one.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/**
 * Evaluator for Rect
 */
public class RectEvaluator implements TypeEvaluator<Rect> {
    /**
     * Optional reusable output. When it is non-null, evaluate returns this same object on every
     * call.
     */
    public Rect target;

    public RectEvaluator() {
    }

    public RectEvaluator(Rect rect) {
        this.target = rect;
    }

    @Override
    public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
        // Each edge is interpolated on its own and truncated toward zero; left 0 to 10 at fraction 0.25
        // gives 2.
        int left = startValue.left + ((int) ((endValue.left - startValue.left) * fraction));
        int top = startValue.top + ((int) ((endValue.top - startValue.top) * fraction));
        int right = startValue.right + ((int) ((endValue.right - startValue.right) * fraction));
        int bottom = startValue.bottom + ((int) ((endValue.bottom - startValue.bottom) * fraction));
        // With no target, each call returns a fresh Rect.
        if (this.target == null) {
            return new Rect(left, top, right, bottom);
        }
        this.target.set(left, top, right, bottom);
        return this.target;
    }
}
