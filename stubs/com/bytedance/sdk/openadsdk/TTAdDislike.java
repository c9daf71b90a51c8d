// Stand-in for Pangle's dislike dialog (Pangle is not served here).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    void showDislikeDialog();
}
