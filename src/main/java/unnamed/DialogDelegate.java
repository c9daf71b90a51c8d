package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.main.DialogLayout;

/**
 * The DialogDelegate interface provides a customizable contract for defining various aspects of a dialog's behavior and appearance. Implementations can specify custom root views, window parameters, dialog layouts, and handle lifecycle events.
 */
public interface DialogDelegate {

    ViewGroup createRootView(
            Context windowContext,
            Window window,
            LayoutInflater layoutInflater,
            MaterialDialog dialog
    );

    void onPreShow(
            MaterialDialog dialog
    );

    void onShow(
            MaterialDialog dialog
    );

    boolean onDismiss();

    /**
     * The margin can differ between landscape and portrait.
     */
    int getDialogMargin(
            boolean isLandscapeMode
    );

    /**
     * maxDialogWidth is boxed, so it may carry no value.
     */
    void applyWindowParams(
            Context windowContext,
            Window window,
            DialogLayout view,
            Integer maxDialogWidth
    );

    void setBackgroundAlpha(
            DialogLayout view,
            int dimColor,
            float alpha
    );

    /**
     * Finds the DialogLayout inside the root view built by createRootView.
     */
    DialogLayout findDialogLayout(
            ViewGroup rootView
    );
}
