/*
 * Routes view transform, alpha, bounds and layer calls to one ViewUtilsImpl, chosen by platform
 * level when the class loads. It also exposes transition alpha and clip bounds as Property
 * objects. Overlay and window identity wrappers are chosen by level on each call instead.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewUtils {

  /**
   * Set once by the static block below; the static methods dereference it without a null check.
   */
  public static ViewUtilsImpl IMPL;

  /**
   * Exposes the transition alpha of a view as a property.
   */
  public static final Property<View, Float> TRANSITION_ALPHA =
      new Property<View, Float>(Float.class, "translationAlpha") {
        @Override
        public Float get(View view) {
          // Reads through IMPL at call time, so declaring this before the static block that sets
          // IMPL is fine.
          return getTransitionAlpha(view);
        }

        @Override
        public void set(View view, Float alpha) {
          // Unboxes alpha, so a null Float throws NullPointerException.
          setTransitionAlpha(view, alpha);
        }
      };

  /**
   * Exposes the clip bounds of a view as a property.
   */
  public static final Property<View, Rect> CLIP_BOUNDS =
      new Property<View, Rect>(Rect.class, "clipBounds") {
        @Override
        public Rect get(View view) {
          // Clip bounds go through ViewCompat rather than IMPL.
          return ViewCompat.getClipBounds(view);
        }

        @Override
        public void set(View view, Rect rect) {
          ViewCompat.setClipBounds(view, rect);
        }
      };

  public static void transformMatrixToGlobal(View view, Matrix matrix) {
    IMPL.transformMatrixToGlobal(view, matrix);
  }

  public static void transformMatrixToLocal(View view, Matrix matrix) {
    IMPL.transformMatrixToLocal(view, matrix);
  }

  /**
   * Sets the bounds of the view.
   */
  public static void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
    IMPL.setLeftTopRightBottom(v, left, top, right, bottom);
  }

  public static void setTransitionAlpha(View view, float alpha) {
    IMPL.setTransitionAlpha(view, alpha);
  }

  public static float getTransitionAlpha(View view) {
    return IMPL.getTransitionAlpha(view);
  }

  public static void clearNonTransitionAlpha(View view) {
    IMPL.clearNonTransitionAlpha(view);
  }

  /**
   * Saves the non-transition alpha of the view.
   */
  public static void saveNonTransitionAlpha(View view) {
    IMPL.saveNonTransitionAlpha(view);
  }

  public static void setAnimationMatrix(View view, Matrix matrix) {
    IMPL.setAnimationMatrix(view, matrix);
  }

  public static void setLayerType(View view, int layerType) {
    IMPL.setLayerType(view, layerType);
  }

  static {
    // Checks from the highest level down and takes the first match, e.g. level 26 gets
    // ViewUtilsApi23 and level 18 gets the base ViewUtilsImpl.
    if (Build.VERSION.SDK_INT >= 29) {
      IMPL = new ViewUtilsApi29();
    } else if (Build.VERSION.SDK_INT >= 23) {
      IMPL = new ViewUtilsApi23();
    } else if (Build.VERSION.SDK_INT >= 22) {
      IMPL = new ViewUtilsApi22();
    } else if (Build.VERSION.SDK_INT >= 21) {
      IMPL = new ViewUtilsApi21();
    } else if (Build.VERSION.SDK_INT >= 19) {
      IMPL = new ViewUtilsApi19();
    } else {
      IMPL = new ViewUtilsImpl();
    }
  }

  public static DrawableHost getOverlay(View view) {
    // A new wrapper is built on each call, so callers get distinct instances.
    if (Build.VERSION.SDK_INT >= 18) {
      return new ViewDrawableHost(view);
    } else {
      return LegacyDrawableHost.create(view);
    }
  }

  public static WindowIdentity getWindowId(View view) {
    if (Build.VERSION.SDK_INT >= 18) {
      return new ViewWindowIdentity(view);
    } else {
      // Below level 18, the identity comes from the view's window token.
      return new TokenWindowIdentity(view.getWindowToken());
    }
  }
}
