/*
 * Starts an ImageTask that fetches an image by URL and either shows it in a view or hands it to a
 * callback.
 */
package com.fenreria.sdk.core.image;

import android.content.Context;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import unnamed.ImageTask;

public class ImageLoader {

    public static void displayImage(ImageView view, String url){
        // Passes 0 for both size limits.
        displayImage(view, url, 0, 0);
    }

    public static void displayImage(ImageView view, String url, int maxWidth, int maxHeight) {
        ImageTask task = new ImageTask(view.getContext(), url, maxWidth, maxHeight);
        task.viewRef = new WeakReference<ImageView>(view);
        task.execute();
    }

    public static void loadImage(Context context, String url, int maxWidth, int maxHeight, BitmapDataCallback callback) {
        ImageTask task = new ImageTask(context, url, maxWidth, maxHeight);
        // Only a weak reference is passed on here, so the caller has to keep the callback
        // reachable until it fires.
        task.callbackRef = new WeakReference<>(callback);
        task.execute();
    }
}
