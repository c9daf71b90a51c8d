/*
 * Replaces the RecyclerView's per-item accessibility delegate with one that applies the default
 * item behaviour first. Then, when the adapter is a PreferenceGroupAdapter, the Preference at the
 * row's adapter position adds to the node info. Accessibility actions go to the default item
 * delegate unchanged.
 */
package unnamed;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate;

import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item accessibility delegate that lets each {@link Preference} fill in the node info of its row.
 */
@Deprecated
public class PreferenceGroupAccessibility extends RecyclerViewAccessibilityDelegate {

    /**
     * Assigned in the constructor after the field initializers have run, but read only inside
     * delegate callbacks, which come later.
     */
    public final RecyclerView recyclerView;
    /**
     * Calling super explicitly yields the parent class's default item delegate, not the override
     * below. It must be initialized before accessibilityDelegate, which uses it.
     */
    public final AccessibilityDelegateCompat superItemDelegate = super.getItemDelegate();

    public final AccessibilityDelegateCompat accessibilityDelegate
            = new AccessibilityDelegateCompat() {

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
            // Default node info is filled in first, so the Preference can then change or add to
            // it.
            superItemDelegate.onInitializeAccessibilityNodeInfo(host, info);
            int position = recyclerView.getChildAdapterPosition(host);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Any other adapter keeps only the default info.
            if (!(adapter instanceof PreferenceGroupAdapter)) {
                return;
            }
            PreferenceGroupAdapter preferenceAdapter = (PreferenceGroupAdapter) adapter;
            Preference preference = preferenceAdapter.getItem(position);
            // A null item also keeps the default info.
            if (null == preference) {
                return;
            }
            preference.onInitializeAccessibilityNodeInfo(info);
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            return superItemDelegate.performAccessibilityAction(host, action, args);
        }
    };

    public PreferenceGroupAccessibility(RecyclerView recyclerView) {
        super(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public AccessibilityDelegateCompat getItemDelegate() {
        return accessibilityDelegate;
    }
}
