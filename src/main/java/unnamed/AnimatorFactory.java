/*
 * Produces the animators to run for a given view, as an array.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

public interface AnimatorFactory {
    Animator[] createAnimators(View view);
}
