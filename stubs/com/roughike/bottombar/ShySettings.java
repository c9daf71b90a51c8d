// Stand-in for BottomBar 2.x's shy settings (BottomBar is not served here): brings a scrolled-away bar back.
package com.roughike.bottombar;

import android.view.View;

public final class ShySettings {
    private final BottomBar bottomBar;

    ShySettings(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    public void showBar() {
        bottomBar.setVisibility(View.VISIBLE);
        // Jumps back at once here; BottomBar animates it.
        bottomBar.setTranslationY(0f);
    }
}
