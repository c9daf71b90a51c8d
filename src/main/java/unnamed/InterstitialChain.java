/*
 * Runs an ordered fallback chain of ads built from a JSON config and forwards each ad's callbacks
 * to one outer listener. loadConfig replaces the chain, and loadCurrentAd loads the ad at index.
 * Each failure advances index and loads the next ad, until the last one fails. isReady and showAd
 * act on the ad at index, and once all ads finish, later load callbacks are no longer forwarded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InterstitialChain implements AdUnit.Listener {
    public final ArrayList<AdUnit> ads;
    public AdUnit.Listener listener;
    public final Context context;
    public int index = 0;
    public boolean finished = false;

    public InterstitialChain(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        // The context is cast to Activity here and in onAllAdsFinished, so a context that is not
        // an Activity throws ClassCastException.
        ErrorLogger.debug("XYZ", Intrinsics.stringPlus(((Activity) context).getLocalClassName(), " init"));
        this.ads = new ArrayList<>();
    }

    @Override
    public void onAllAdsFinished() {
        this.finished = true;
        AdUnit.Listener target = this.listener;
        if (target != null) {
            target.onAllAdsFinished();
        }
        String localClassName = ((Activity) this.context).getLocalClassName();
        Intrinsics.checkNotNullExpressionValue(localClassName, "context as Activity).localClassName");
        ErrorLogger.debug("XYZ", localClassName);
    }

    // Falls back to the next configured ad; reports failure once all have failed.
    @Override
    public void onAdFailed() {
        // With three ads, failures at index 0 and 1 move on to 1 and 2, and a failure at index 2
        // is reported; index is reset only by loadConfig.
        if (this.index < this.ads.size() - 1) {
            this.index++;
            loadCurrentAd();
            return;
        }
        AdUnit.Listener target = this.listener;
        if (target != null) {
            target.onAdFailed();
        }
    }

    public final void destroyAll() {
        for (AdUnit ad : this.ads) {
            ad.destroy();
        }
    }

    public final void loadConfig(String config) {
        Intrinsics.checkNotNullParameter(config, "config");
        try {
            ErrorLogger.debug("XyzInterstitial", config);
            // Parsing happens before the old ads are destroyed, so text that is not a JSON array
            // keeps the current chain, while a bad entry later on keeps the ads built before it.
            JSONArray adConfigs = new JSONArray(config);
            int length = adConfigs.length();
            destroyAll();
            this.ads.clear();
            this.index = 0;
            for (int i = 0; i < length; i++) {
                JSONObject adConfig = adConfigs.getJSONObject(i);
                String networkName = adConfig.getString("network");
                String adId = adConfig.getString("id");
                Intrinsics.checkNotNullExpressionValue(networkName, "network");
                Intrinsics.checkNotNullExpressionValue(adId, "id");
                // Each ad reports back to this chain; entries for which create returns null are
                // left out, so index follows the list rather than the config.
                AdUnit ad = AdWrapperFactory.create(context, networkName, adId, this);
                if (ad != null) {
                    this.ads.add(ad);
                }
            }
        } catch (JSONException e) {
            ErrorLogger.error(e);
        }
    }

    public final boolean isReady() {
        // Not ready without ads; the index stays inside the list.
        if (this.ads.isEmpty()) {
            return false;
        }
        return this.ads.get(this.index).isLoaded();
    }

    public final void loadCurrentAd() {
        if (this.ads.isEmpty()) {
            AdUnit.Listener target = this.listener;
            if (target != null) {
                // With no ads, loading counts straight away as a failure of the whole chain.
                target.onAdFailed();
                return;
            }
            return;
        }
        this.ads.get(this.index).load();
    }

    public final void setRewardedListener(AdUnit.Listener xyzRewardedListener) {
        Intrinsics.checkNotNullParameter(xyzRewardedListener, "xyzRewardedListener");
        this.listener = xyzRewardedListener;
    }

    public final void showAd() {
        // Throws on an empty chain; call only after isReady returns true.
        this.ads.get(this.index).show();
    }

    @Override
    public void onAdClicked() {
        AdUnit.Listener target = this.listener;
        if (target != null) {
            target.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        AdUnit.Listener target = this.listener;
        if (target != null) {
            target.onAdClosed();
        }
    }

    @Override
    public void onAdLoaded() {
        // finished is set by onAllAdsFinished and never cleared in this class, so loads after that
        // point stay silent.
        if (!this.finished) {
            AdUnit.Listener target = this.listener;
            if (target != null) {
                target.onAdLoaded();
            }
        }
    }

    @Override
    public void onAdRewarded() {
        AdUnit.Listener target = this.listener;
        if (target != null) {
            target.onAdRewarded();
        }
    }
}
