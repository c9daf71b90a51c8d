/*
 * Inserts pasted or dropped clip content into a TextView's editable text, leaving content from the
 * input method to default handling. Each clip item is coerced to text, plain or styled depending
 * on the content flags; the first result replaces the current selection and later ones follow at
 * the cursor, each preceded by a newline. Any other content is reported as fully consumed.
 */
package unnamed;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class TextReceiveContentListener implements OnReceiveContentListener {
    @Override
    public ContentInfoCompat onReceiveContent(View view, ContentInfoCompat content) {
        if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
            Log.d("ReceiveContent", "onReceive: " + content);
        }
        // Input-method content is returned unconsumed so the default handling applies.
        if (content.getSource() == ContentInfoCompat.SOURCE_INPUT_METHOD) {
            return content;
        }
        ClipData data = content.getClip();
        int flags = content.getFlags();
        // Requires the view to be a TextView holding an Editable; otherwise the casts throw.
        Editable text = (Editable) ((TextView) view).getText();
        Context context = view.getContext();
        boolean changed = false;
        // Items that coerce to null are skipped and add no separator.
        for (int i = 0; i < data.getItemCount(); i++) {
            CharSequence textCoerced = coerceToText(context, data.getItemAt(i), flags);
            if (textCoerced != null) {
                if (!changed) {
                    // Leaves the cursor after the inserted text, so later items go after it.
                    replaceSelection(text, textCoerced);
                    changed = true;
                } else {
                    // The cursor moves past each insert, so items appear in clip order separated
                    // by newlines.
                    text.insert(Selection.getSelectionEnd(text), "\n");
                    text.insert(Selection.getSelectionEnd(text), textCoerced);
                }
            }
        }
        // Null tells the caller nothing remains to handle, even when no item produced text.
        return null;
    }

    public static CharSequence coerceToText(Context context, ClipData.Item item, int flags) {
        // Styled coercion needs API 16 or newer; older releases fall back to plain coerceToText.
        if (Build.VERSION.SDK_INT >= 16) {
            return StyledTextCoercion.coerce(context, item, flags);
        }
        return LegacyTextCoercion.coerce(context, item, flags);
    }

    public static final class StyledTextCoercion {
        public static CharSequence coerce(Context context, ClipData.Item item, int flags) {
            // With the plain-text flag, spans are dropped by converting styled results to a
            // String.
            if ((flags & ContentInfoCompat.FLAG_CONVERT_TO_PLAIN_TEXT) != 0) {
                CharSequence text = item.coerceToText(context);
                return text instanceof Spanned ? text.toString() : text;
            }
            return item.coerceToStyledText(context);
        }
    }

    public static final class LegacyTextCoercion {
        public static CharSequence coerce(Context context, ClipData.Item item, int flags) {
            CharSequence text = item.coerceToText(context);
            // Same plain-text rule: spans are removed only when the flag is set and the text is
            // Spanned.
            return ((flags & ContentInfoCompat.FLAG_CONVERT_TO_PLAIN_TEXT) == 0 || !(text instanceof Spanned)) ? text : text.toString();
        }
    }

    public static void replaceSelection(Editable editableText, CharSequence insert) {
        int selStart = Selection.getSelectionStart(editableText);
        int selEnd = Selection.getSelectionEnd(editableText);
        // Clamps to 0 because offsets are -1 when there is no selection, and orders them since
        // start may come after end; e.g. start 7, end 3 gives the range 3..7.
        int minSel = Math.max(0, Math.min(selStart, selEnd));
        int maxSel = Math.max(0, Math.max(selStart, selEnd));
        // Putting the cursor at the range's end first lets the replacement carry it to the end of
        // the inserted text.
        Selection.setSelection(editableText, maxSel);
        editableText.replace(minSel, maxSel, insert);
    }
}
