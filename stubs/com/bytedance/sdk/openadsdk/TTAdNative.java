// Stand-in for Pangle's native ad loader (Pangle is not served here).
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {
    void loadFeedAd(AdSlot adSlot, FeedAdListener listener);

    interface FeedAdListener {
        void onError(int errorCode, String errorMessage);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
