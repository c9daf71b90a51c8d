/*
 * Delays each view in a visibility transition by its distance from an epicenter, measured as a
 * fraction of the scene root's diagonal. getStartDelay picks the start or end values, finds the
 * view's position and the epicenter, and turns that fraction into a part of the transition
 * duration.
 */
package unnamed;
import androidx.transition.TransitionValues;
import androidx.transition.VisibilityPropagation;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;

public class CirclePropagation extends VisibilityPropagation {
  /**
   * Divisor on the delay: at 3, a view one full diagonal from the epicenter waits a third of the
   * duration.
   */
  public float durationScale = 3.0f;


  public static float distance(float x1, float y1, float x2, float y2) {
    float x = x2 - x1;
    float y = y2 - y1;
    return (float) Math.sqrt((x * x) + (y * y));
  }

  @Override public long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues,
      TransitionValues endValues) {
    int directionMultiplier;
    TransitionValues positionValues;
    if (startValues == null && endValues == null) {
      return 0;
    }
    // A view with no end values, or visible at the start, is measured from its start position and
    // gets a negative delay; otherwise the end position is used and the delay is positive.
    if (endValues == null || getViewVisibility(startValues) == View.VISIBLE) {
      directionMultiplier = -1;
      positionValues = startValues;
    } else {
      directionMultiplier = 1;
      positionValues = endValues;
    }
    int x = getViewX(positionValues);
    int y = getViewY(positionValues);
    Rect epiRect = transition.getEpicenter();
    int epicenterX;
    int epicenterY;
    if (epiRect != null) {
      epicenterX = epiRect.centerX();
      epicenterY = epiRect.centerY();
    } else {
      // Without an epicenter rect, the on-screen centre of the scene root, including its
      // translation, is used.
      int[] loc = new int[2];
      sceneRoot.getLocationOnScreen(loc);
      epicenterX = Math.round(loc[0] + (sceneRoot.getWidth() / 2) + sceneRoot.getTranslationX());
      epicenterY = Math.round(loc[1] + (sceneRoot.getHeight() / 2) + sceneRoot.getTranslationY());
    }
    float distanceFraction =
        distance(x, y, epicenterX, epicenterY) / distance(0.0f, 0.0f,
            sceneRoot.getWidth(), sceneRoot.getHeight());
    long duration = transition.getDuration();
    // A negative duration is replaced by 300 ms.
    if (duration < 0) {
      duration = 300;
    }
    // Example: duration 300, scale 3, an appearing view half a diagonal away gives 300 * 1 / 3 *
    // 0.5 = 50 ms; a disappearing one gives -50.
    return Math.round(duration * directionMultiplier / this.durationScale * distanceFraction);
  }
}
