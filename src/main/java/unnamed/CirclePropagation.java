package unnamed;
import androidx.transition.TransitionValues;
import androidx.transition.VisibilityPropagation;

import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.transition.Transition;

public class CirclePropagation extends VisibilityPropagation {
  public float durationScale = 3.0f;


  public static float distance(float x1, float y1, float x2, float y2) {
    float x = x2 - x1;
    float y = y2 - y1;
    return (float) Math.sqrt((double) ((x * x) + (y * y)));
  }

  @Override public long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues,
      TransitionValues endValues) {
    int visibility;
    TransitionValues viewVisibility;
    if (startValues == null && endValues == null) {
      return 0;
    }
    if (endValues == null || getViewVisibility(startValues) == 0) {
      visibility = -1;
      viewVisibility = startValues;
    } else {
      visibility = 1;
      viewVisibility = endValues;
    }
    int x = getViewX(viewVisibility);
    int y = getViewY(viewVisibility);
    Rect epiRect = transition.getEpicenter();
    int epicenterX;
    int epicenterY;
    if (epiRect != null) {
      epicenterX = epiRect.centerX();
      epicenterY = epiRect.centerY();
    } else {
      int[] loc = new int[2];
      sceneRoot.getLocationOnScreen(loc);
      epicenterX = Math.round(((float) (loc[0] + (sceneRoot.getWidth() / 2))) + sceneRoot.getTranslationX());
      epicenterY = Math.round(((float) (loc[1] + (sceneRoot.getHeight() / 2))) + sceneRoot.getTranslationY());
    }
    float distanceFraction =
        distance((float) x, (float) y, (float) epicenterX, (float) epicenterY) / distance(0.0f, 0.0f,
            (float) sceneRoot.getWidth(), (float) sceneRoot.getHeight());
    long duration = transition.getDuration();
    if (duration < 0) {
      duration = 300;
    }
    return Math.round((((float) (duration * ((long) visibility))) / this.durationScale) * distanceFraction);
  }
}
