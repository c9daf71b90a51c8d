// Stand-in for FragNav (not served here; its releases are built on the support library): switches root fragments in a container through an AndroidX FragmentManager.
package com.ncapdevi.fragnav;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public final class FragNavController {
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<Fragment> rootFragments;
    private int currentIndex;

    public static Builder newBuilder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
        // savedInstanceState is ignored in this stub, which finds the restored root by its tag in
        // the FragmentManager; FragNav restores its state from that bundle.
        return new Builder(fragmentManager, containerId);
    }

    public static final class Builder {
        private final FragmentManager fragmentManager;
        private final int containerId;
        private List<Fragment> rootFragments = new ArrayList<>();

        Builder(FragmentManager fragmentManager, int containerId) {
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }

        public Builder rootFragments(List<Fragment> rootFragments) {
            this.rootFragments = rootFragments;
            return this;
        }

        /** Shows the first root, or keeps the one the FragmentManager restored. */
        public FragNavController build() {
            return new FragNavController(this);
        }
    }

    private FragNavController(Builder builder) {
        fragmentManager = builder.fragmentManager;
        containerId = builder.containerId;
        rootFragments = builder.rootFragments;
        for (int i = 0; i < rootFragments.size(); i++) {
            Fragment restored = fragmentManager.findFragmentByTag(tag(i));
            if (restored != null && !restored.isDetached()) {
                currentIndex = i;
                return;
            }
        }
        fragmentManager.beginTransaction().add(containerId, rootFragments.get(0), tag(0)).commitNow();
    }

    private static String tag(int index) {
        return "fragnav_root_" + index;
    }

    public void switchTab(int index, FragNavTransactionOptions options) {
        if (index == currentIndex) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (options != null) transaction.setCustomAnimations(options.enterAnimation, options.exitAnimation);
        Fragment current = getCurrentFrag();
        if (current != null) transaction.detach(current);
        Fragment next = fragmentManager.findFragmentByTag(tag(index));
        if (next != null) transaction.attach(next);
        else transaction.add(containerId, rootFragments.get(index), tag(index));
        transaction.commitNow();
        currentIndex = index;
    }

    public Fragment getCurrentFrag() {
        return fragmentManager.findFragmentByTag(tag(currentIndex));
    }
}
