/*
 * Answers whether the device shows a navigation bar and how tall the bar is, read from the system
 * dimension resource. It also reports whether the layout is portrait, and
 * isNavigationBarInPortrait combines the portrait and bar checks.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public final class NavigationBarUtils {
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, so the height falls back
        // to 0.
        return identifier != 0 ? resources.getDimensionPixelSize(identifier) : 0;
    }

    public static boolean hasNavigationBar(Context context) {
        boolean hasBar = true;
        if (Build.VERSION.SDK_INT >= 17) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            DisplayMetrics realMetrics = new DisplayMetrics();
            defaultDisplay.getRealMetrics(realMetrics);
            int realHeight = realMetrics.heightPixels;
            int realWidth = realMetrics.widthPixels;
            DisplayMetrics usableMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(usableMetrics);
            // The bar counts as present when the real display exceeds the usable area in either
            // direction. Real 1080x2340 against usable 1080x2214 leaves 126 pixels and gives true;
            // equal sizes give false.
            if (realWidth - usableMetrics.widthPixels <= 0 && realHeight - usableMetrics.heightPixels <= 0) {
                hasBar = false;
            }
        } else if (Build.VERSION.SDK_INT >= 14) {
            boolean hasPermanentMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            // A device with a hardware back key or a menu key is
            // treated as having no navigation bar.
            boolean deviceHasKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            hasBar = !(hasPermanentMenuKey || deviceHasKey);
        }
        // Below API 14 neither branch runs, so the default true is returned.
        return hasBar;
    }

    public static boolean isPortraitMode(Context context) {
        // Portrait is read from a boolean resource, so it follows the resource qualifiers of the
        // current configuration.
        return context.getResources().getBoolean(com.methuselah.R.bool.bb_bottom_bar_is_portrait_mode);
    }

    public static boolean isNavigationBarInPortrait(Context context) {
        return isPortraitMode(context) && hasNavigationBar(context);
    }
}
