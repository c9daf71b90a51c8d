package unnamed;
import com.afollestad.materialdialogs.utils.ViewsKt;

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout;

public final class DialogButtonUtils {
    /**
     * False for a null layout. Otherwise true when any button is visible or w10.e accepts the
     * checkbox prompt.
     */
    public static final boolean hasVisibleButtonsOrPrompt(DialogActionButtonLayout dialogActionButtonLayout) {
        if (dialogActionButtonLayout == null) {
            return false;
        }
        return dialogActionButtonLayout.getVisibleButtons().length != 0 || ViewsKt.isVisible(dialogActionButtonLayout.getCheckBoxPrompt());
    }
}
