/*
 * Darkens a color int by scaling its HSV value to 80%, e.g. a value of 1.0 becomes 0.8; color 0 is
 * returned unchanged.
 */
package unnamed;

import android.graphics.Color;

public final class ColorUtils {

    public static final int darken(int color) {
        if (color == 0) {
            return color;
        } else {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            hsv[2] *= 0.8F;
            return Color.HSVToColor(hsv);
        }
    }
}
