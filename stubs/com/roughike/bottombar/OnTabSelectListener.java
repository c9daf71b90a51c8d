// Stand-in for BottomBar 2.x's tab listener (BottomBar is not served here).
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
