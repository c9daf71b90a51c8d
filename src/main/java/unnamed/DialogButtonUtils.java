package unnamed;
import com.afollestad.materialdialogs.utils.ViewsKt;

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout;

public final class DialogButtonUtils {
    /**
     * False for a null layout. Otherwise true when any button or the checkbox prompt is
     * visible.
     */
    public static final boolean hasVisibleButtonsOrPrompt(DialogActionButtonLayout dialogActionButtonLayout) {
        if (dialogActionButtonLayout == null) {
            return false;
        }
        return dialogActionButtonLayout.getVisibleButtons().length != 0 || ViewsKt.isVisible(dialogActionButtonLayout.getCheckBoxPrompt());
    }
}
