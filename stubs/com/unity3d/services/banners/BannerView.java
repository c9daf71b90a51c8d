// Stand-in for Unity Ads' banner view (Unity Ads is not served here): an empty view whose loads report that no ad is available.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public final class BannerView extends RelativeLayout {
    private IListener listener;

    public interface IListener {
        void onBannerLoaded(BannerView banner);

        void onBannerFailedToLoad(BannerView banner, BannerErrorInfo info);

        void onBannerClick(BannerView banner);

        void onBannerLeftApplication(BannerView banner);
    }

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        // Placement and size are ignored in this stub.
        super(activity);
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onBannerFailedToLoad(this, new BannerErrorInfo("no fill"));
        });
    }

    public void destroy() {
        listener = null;
    }
}
