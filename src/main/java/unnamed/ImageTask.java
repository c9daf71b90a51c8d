/*
 * Downloads an image through the SDK's HTTP observable, decodes and scales it on the HTTP
 * scheduler, and hands the result to the main thread. The caller constructs the task, may set
 * viewRef and callbackRef, and then calls execute. Because both are weak references, a view or
 * callback that is collected before the result arrives simply receives nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.fenreria.sdk.core.image.BitmapDataCallback;
import com.fenreria.sdk.core.net.base.HttpObservables;
import com.fenreria.sdk.core.net.base.HttpSchedulers;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Loads one image on the SDK's HTTP pool, scales it down to fit maxWidth x maxHeight when both are
 * set, and hands it on the main thread to the view or the callback, if they are still alive.
 */
public class ImageTask {
    public final Context context;
    public final String url;
    public final int maxWidth;
    public final int maxHeight;
    /**
     * These are public and set after construction; they are read only when the result arrives, so
     * they must be set before then.
     */
    public WeakReference<ImageView> viewRef;
    public WeakReference<BitmapDataCallback> callbackRef;

    public ImageTask(Context context, String url, int maxWidth, int maxHeight) {
        // Only the application context is kept, which holds no activity.
        this.context = context.getApplicationContext();
        this.url = url;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public void execute() {
        Single.create(HttpObservables.getStream(url)).subscribeOn(HttpSchedulers.http()).map(result -> {
            // A status other than 200, or a missing stream, is thrown as an IOException and so
            // takes the error path.
            if (result.code != 200 || result.data == null) throw new IOException("image " + url + ": " + result.code);
            // try-with-resources closes the stream whether decoding succeeds or fails.
            try (InputStream in = result.data) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode, and that case is turned
                // into an error too.
                if (bitmap == null) throw new IOException("image " + url + ": not an image");
                return scale(bitmap);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(this::deliver, error -> {
            // A failure reaches only the callback; the view keeps whatever it already shows.
            BitmapDataCallback callback = callbackRef != null ? callbackRef.get() : null;
            if (callback != null) callback.onBitmapFailed();
        });
    }

    private Bitmap scale(Bitmap bitmap) {
        // A zero or negative limit, or an image already within both limits, returns the bitmap
        // unscaled.
        if (maxWidth <= 0 || maxHeight <= 0 || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) return bitmap;
        // The smaller ratio is used so that both sides fit. For example, 2000x1000 into 500x500
        // gives min(0.25, 0.5) = 0.25, which is 500x250.
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // Math.max(1, …) keeps each side at least 1 px after rounding.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)), Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    /**
     * Both the view and the callback receive the same bitmap when each of them is still
     * referenced.
     */
    private void deliver(Bitmap bitmap) {
        ImageView view = viewRef != null ? viewRef.get() : null;
        if (view != null) view.setImageBitmap(bitmap);
        BitmapDataCallback callback = callbackRef != null ? callbackRef.get() : null;
        if (callback != null) callback.onBitmapLoaded(bitmap);
    }
}
