// Stand-in for the fenreria ad SDK (not served here): receives an image that unnamed.ImageTask loaded.
package com.fenreria.sdk.core.image;

import android.graphics.Bitmap;

public interface BitmapDataCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed();
}
