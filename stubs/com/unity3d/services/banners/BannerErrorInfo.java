// Stand-in for Unity Ads' banner error (Unity Ads is not served here).
package com.unity3d.services.banners;

public final class BannerErrorInfo {
    public final String errorMessage;

    BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
