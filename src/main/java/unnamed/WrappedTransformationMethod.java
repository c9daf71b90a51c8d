/*
 * Chains a TransformationMethod with emoji processing: the wrapped method runs first when there is
 * one, then EmojiCompat processes any non-null result, but only once its load has succeeded; until
 * then text passes with the wrapped transformation alone. Focus changes go to the wrapped method.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Runs the wrapped transformation, then lets EmojiCompat process the result once it has loaded.
 */
public class WrappedTransformationMethod implements TransformationMethod {
    public final TransformationMethod original;

    public WrappedTransformationMethod(TransformationMethod original) {
        this.original = original;
    }

    public TransformationMethod getOriginal() {
        return original;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // In the layout editor the text comes back untouched, skipping both the wrapped method and
        // EmojiCompat.
        if (view.isInEditMode()) {
            return source;
        }
        if (original != null) {
            source = original.getTransformation(source, view);
        }
        if (source != null && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return EmojiCompat.get().process(source);
        }
        return source;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
            Rect previouslyFocusedRect) {
        if (original != null) {
            original.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
