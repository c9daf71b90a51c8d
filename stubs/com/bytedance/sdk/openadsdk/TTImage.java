// Stand-in for Pangle's ad image (Pangle is not served here).
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    boolean isValid();

    String getImageUrl();
}
