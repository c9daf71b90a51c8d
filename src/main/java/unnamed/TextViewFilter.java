/*
 * Runs EmojiCompat over text as it enters a TextView. While EmojiCompat is not ready, it registers
 * a callback that reprocesses the view's whole text once loading finishes. The callback holds the
 * view and the filter only weakly, and acts only while this exact filter is still installed on the
 * view. So removing the filter, or losing the view, makes the deferred pass a no-op. The delegate
 * is created once and reused for every registration.
 */
package unnamed;
import androidx.emoji2.text.EmojiCompat;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Input filter whose action depends on EmojiCompat.get().getLoadState(). State 1 processes the inserted text, states 0
 * and 3 register a delayed callback, and any other state passes text through.
 */
public final class TextViewFilter implements InputFilter {
   /**
    * Stays null until the filter first has to wait for EmojiCompat.
    */
   public EmojiCompat.InitCallback delegate;
   public final TextView textView;

   public TextViewFilter(TextView textView) {
      this.textView = textView;
   }

   /**
    * Restores a selection. With two valid ends it sets a range, and with one it places the cursor
    * there. Negative values, meaning no selection, leave the spannable untouched.
    */
   public static void setSelectionSafely(Spannable spannable, int selectionStart, int selectionEnd) {
      if (selectionStart >= 0 && selectionEnd >= 0) {
         Selection.setSelection(spannable, selectionStart, selectionEnd);
      } else if (selectionStart >= 0) {
         Selection.setSelection(spannable, selectionStart);
      } else if (selectionEnd >= 0) {
         Selection.setSelection(spannable, selectionEnd);
      }
   }

   public final EmojiCompat.InitCallback getDelegate() {
      if (this.delegate == null) {
         this.delegate = new TextViewFilter.TextViewInitCallback(this.textView, this);
      }
      return this.delegate;
   }

   @Override
   public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dStart, int dEnd) {
      // Layout preview rendering bypasses EmojiCompat entirely.
      if (this.textView.isInEditMode()) {
         return charSequence;
      }
      int state = EmojiCompat.get().getLoadState();
      if (state != EmojiCompat.LOAD_STATE_LOADING) {
         if (state == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            // Skip the case where the view's own whole text is set into an empty field
            boolean replacingOwnText = dEnd == 0 && dStart == 0 && spanned.length() == 0 && charSequence == this.textView.getText();
            if (!replacingOwnText && charSequence != null) {
               // Only the inserted range is processed, and the result replaces that range. For
               // example, start 2 and end 5 on "abcdefg" process "cde".
               if (start != 0 || end != charSequence.length()) {
                  charSequence = charSequence.subSequence(start, end);
               }
               charSequence = EmojiCompat.get().process(charSequence, 0, charSequence.length());
            }
            return charSequence;
         }
         if (state != EmojiCompat.LOAD_STATE_DEFAULT) {
            return charSequence;
         }
      }
      // Runs on every edit made while loading, passing the same delegate object each time.
      EmojiCompat.get().registerInitCallback(this.getDelegate());
      return charSequence;
   }

   public static class TextViewInitCallback extends EmojiCompat.InitCallback {
      public final Reference<TextView> viewRef;
      public final Reference<TextViewFilter> filterRef;

      /**
       * Weak references let the view and filter be collected while this callback is still pending.
       */
      public TextViewInitCallback(TextView textView, TextViewFilter filter) {
         this.viewRef = new WeakReference<>(textView);
         this.filterRef = new WeakReference<>(filter);
      }

      @Override
      public void onInitialized() {
         super.onInitialized();
         TextView textView = this.viewRef.get();
         // Stops when either reference was cleared or the filter is no longer on the view.
         if (!this.containsFilter(textView, this.filterRef.get())) {
            return;
         }
         // A detached view keeps its unprocessed text.
         if (textView.isAttachedToWindow()) {
            CharSequence processed = EmojiCompat.get().process(textView.getText());
            // The offsets are read before setText and reapplied to the processed object
            // afterwards, but only when it is Spannable.
            int selectionStart = Selection.getSelectionStart(processed);
            int selectionEnd = Selection.getSelectionEnd(processed);
            textView.setText(processed);
            if (processed instanceof Spannable) {
               TextViewFilter.setSelectionSafely((Spannable) processed, selectionStart, selectionEnd);
            }
         }
      }

      /**
       * Compares by identity, so only this exact filter instance counts.
       */
      public final boolean containsFilter(TextView textView, InputFilter filter) {
         if (filter != null && textView != null) {
            InputFilter[] filters = textView.getFilters();
            if (filters == null) {
               return false;
            }
            for (int i = 0; i < filters.length; i++) {
               if (filters[i] == filter) {
                  return true;
               }
            }
         }
         return false;
      }
   }
}
