package unnamed;
import androidx.emoji2.text.EmojiCompat;

import android.os.Build;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.core.util.Preconditions;

/**
 * Adds a {@link TextViewFilter} to a TextView and wraps its transformation method, depending on
 * the API level and, when requested, on {@link EmojiCompat#isConfigured()}.
 */
public final class TextViewFilterHelper {
    public final NoOpTextViewHelper helper;

    /**
     * @param textView               TextView instance, cannot be {@code null}
     * @param expectInitializedEmoji if false, processing only takes place while
     *                               {@link EmojiCompat#isConfigured()} returns true
     */
    public TextViewFilterHelper(final TextView textView, final boolean expectInitializedEmoji) {
        Preconditions.checkNotNull(textView, "textView cannot be null");
        // Below API 19 every call does nothing: filters and transformation methods pass through
        // unchanged and isEnabled is false.
        if (Build.VERSION.SDK_INT < 19) {
            helper = new NoOpTextViewHelper();
        } else if (!expectInitializedEmoji) {
            // The gated helper checks EmojiCompat.isConfigured() on every call, so support that
            // appears later takes effect without rebuilding this helper.
            helper = new GatedTextViewHelper(textView);
        } else {
            helper = new EnabledTextViewHelper(textView);
        }
    }

    /**
     * Adds or removes the filter depending on the current state.
     *
     * @param filters array of input filters
     * @return the resulting array of input filters
     */
    public InputFilter[] applyFilters(final InputFilter[] filters) {
        return helper.applyFilters(filters);
    }

    /**
     * @return true if text processing is enabled.
     */
    public boolean isEnabled() {
        return helper.isEnabled();
    }

    /**
     * Updates the transformation method of the TextView when {@code expectInitializedEmoji} is
     * true.
     */
    public void syncTransformation(final boolean expectInitializedEmoji) {
        helper.syncTransformation(expectInitializedEmoji);
    }

    /**
     * Enables or disables the processing in the text view.
     *
     * @param enabled {@code true} to enable processing; {@code false} otherwise
     */
    public void setEnabled(final boolean enabled) {
        helper.setEnabled(enabled);
    }

    /**
     * Wraps or unwraps the given transformation method depending on the current state.
     *
     * @param method transformation method to be wrapped
     * @return wrapped transformation method or passed transformation method
     */
    public TransformationMethod wrapTransformationMethod(final TransformationMethod method) {
        return helper.wrapTransformationMethod(method);
    }

    /**
     * Default implementation, does nothing.
     */
    public static class NoOpTextViewHelper {
        public NoOpTextViewHelper() {
            // Do nothing
        }

        public InputFilter[] applyFilters(final InputFilter[] filters) {
            return filters;
        }

        public boolean isEnabled() {
            return false;
        }

        public void syncTransformation(final boolean expectInitializedEmoji) {
            // Do nothing
        }

        public void setEnabled(final boolean enabled) {
            // Do nothing
        }

        public TransformationMethod wrapTransformationMethod(final TransformationMethod method) {
            return method;
        }
    }

    /**
     * Implementation that adds the filter and wraps the transformation method while enabled.
     */
    public static class EnabledTextViewHelper extends NoOpTextViewHelper {
        public final TextView textView;
        public final TextViewFilter emojiFilter;
        public boolean enabled;

        public EnabledTextViewHelper(final TextView textView) {
            this.textView = textView;
            // Starts enabled, but the constructor never touches the TextView. Filters and the
            // transformation method change only when a caller applies them.
            enabled = true;

            this.emojiFilter = new TextViewFilter(textView);
        }

        @Override
        public InputFilter[] applyFilters(final InputFilter[] filters) {
            if (!enabled) {
                return removeEmojiFilters(filters);
            }
            return addEmojiFilter(filters);
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public void syncTransformation(final boolean expectInitializedEmoji) {
            if (expectInitializedEmoji) {
                updateTransformationMethod();
            }
        }

        @Override
        public void setEnabled(final boolean enabled) {
            this.enabled = enabled;
            // set the transformation method
            updateTransformationMethod();
            // Both updates read the flag set above, so it must be assigned before either runs.
            updateFilters();
        }

        @Override
        public TransformationMethod wrapTransformationMethod(
                final TransformationMethod transformationMethod) {
            if (enabled) {
                return wrapWithEmojiTransform(transformationMethod);
            } else {
                return unwrapTransformationMethod(transformationMethod);
            }
        }

        public final InputFilter[] addEmojiFilter(final InputFilter[] filters) {
            final int length = filters.length;
            for (int i = 0; i < length; i++) {
                // Identity check: re-applying never adds this instance twice. A TextViewFilter
                // owned by another helper does not count, so this one is still appended.
                if (filters[i] == emojiFilter) {
                    return filters;
                }
            }
            final InputFilter[] newArray = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newArray, 0, length);
            newArray[length] = emojiFilter;
            return newArray;
        }

        public final SparseArray<InputFilter> findEmojiFilters(final InputFilter[] filters) {
            final SparseArray<InputFilter> indices = new SparseArray<InputFilter>(1);
            for (int i = 0; i < filters.length; i++) {
                // Matches by type, not identity, so disabling also removes TextViewFilters added
                // by any other helper.
                if (filters[i] instanceof TextViewFilter) {
                    indices.put(i, filters[i]);
                }
            }
            return indices;
        }

        public final InputFilter[] removeEmojiFilters(final InputFilter[] filters) {
            final SparseArray<InputFilter> indices = findEmojiFilters(filters);
            if (indices.size() == 0) {
                return filters;
            }
            final int len = filters.length;
            // E.g. three filters with a TextViewFilter at index 1 give a two-element array holding
            // indices 0 and 2, order kept. When none match, the same array is returned.
            final InputFilter[] result = new InputFilter[filters.length - indices.size()];
            for (int i = 0, j = 0; i < len; i++) {
                if (indices.indexOfKey(i) < 0) {
                    result[j++] = filters[i];
                }
            }
            return result;
        }

        /**
         * Re-applies the filters of the associated TextView according to the current state.
         */
        public final void updateFilters() {
            final InputFilter[] filters = textView.getFilters();
            // apply filters again, it will take the current state into account and add to the
            // chain if needed.
            textView.setFilters(applyFilters(filters));
        }

        /**
         * Wraps or unwraps the current transformation method of the associated TextView.
         */
        public void updateTransformationMethod() {
            final TransformationMethod wrapped = wrapTransformationMethod(
                    textView.getTransformationMethod());
            textView.setTransformationMethod(wrapped);
        }

        public final TransformationMethod unwrapTransformationMethod(final TransformationMethod transformation) {
            if (transformation instanceof WrappedTransformationMethod) {
                // Unwraps only one level and returns the method the wrapper was built around.
                return ((WrappedTransformationMethod) transformation).getOriginal();
            } else {
                return transformation;
            }
        }

        public final TransformationMethod wrapWithEmojiTransform(final TransformationMethod transformation) {
            // An already wrapped method is returned as is, so repeated calls never nest wrappers.
            if (transformation instanceof WrappedTransformationMethod) {
                return transformation;
            } else if (transformation instanceof PasswordTransformationMethod) {
                // do not process password transformations.
                return transformation;
            } else {
                // transformationMethod is not wrapped yet
                return new WrappedTransformationMethod(transformation);
            }
        }

        /**
         * Changes only the flag; the TextView picks it up on the next applyFilters or
         * updateTransformationMethod call.
         */
        public void setEnabledWithoutUpdate(final boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Helper that only adds the filter and wraps the transformation method while
     * {@link EmojiCompat#isConfigured()} returns true.
     */
    public static class GatedTextViewHelper extends NoOpTextViewHelper {
        public final EnabledTextViewHelper helper;

        public GatedTextViewHelper(final TextView textView) {
            helper = new EnabledTextViewHelper(textView);
        }

        @Override
        public InputFilter[] applyFilters(final InputFilter[] filters) {
            // While support is unavailable, filters pass through untouched, including any
            // TextViewFilter already present; nothing is removed.
            if (isEmojiUnavailable()) {
                return filters;
            }
            return helper.applyFilters(filters);
        }

        @Override
        public boolean isEnabled() {
            // Reports the stored flag even while support is unavailable.
            return helper.isEnabled();
        }

        @Override
        public void syncTransformation(final boolean expectInitializedEmoji) {
            if (isEmojiUnavailable()) {
                return;
            }
            helper.syncTransformation(expectInitializedEmoji);
        }

        @Override
        public void setEnabled(final boolean enabled) {
            if (isEmojiUnavailable()) {
                // Only the flag is recorded while support is unavailable, so the intended state is
                // kept for when filters are applied again.
                helper.setEnabledWithoutUpdate(enabled);
            } else {
                helper.setEnabled(enabled);
            }
        }

        @Override
        public TransformationMethod wrapTransformationMethod(final TransformationMethod method) {
            if (isEmojiUnavailable()) {
                return method;
            }
            return helper.wrapTransformationMethod(method);
        }

        public final boolean isEmojiUnavailable() {
            return !EmojiCompat.isConfigured();
        }
    }
}
