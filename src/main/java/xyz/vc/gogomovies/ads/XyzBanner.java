/*
 * Shows a banner ad with fallback across several networks. loadConfig turns a JSON array of
 * objects with "network" and "id" into an ordered list of wrappers through the factory.
 * loadCurrentBanner then shows the wrapper at currentIndex inside this layout. The wrappers report
 * back to this view as their listener, and each load failure moves on to the next wrapper until
 * the last one. setSize has to come before loadConfig, since the size is handed to each wrapper
 * when it is created.
 */
package xyz.vc.gogomovies.ads;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdWrapperFactory;
import unnamed.ErrorLogger;

public final class XyzBanner
extends RelativeLayout
implements BannerWrapper.BannerListener {
    public int currentIndex;
    public Map<Integer, View> views = new LinkedHashMap();
    public BannerWrapper.BannerSize size;
    public final ArrayList<BannerWrapper> wrappers;

    public XyzBanner(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.wrappers = new ArrayList();
        this.size = BannerWrapper.BannerSize.SMALL;
    }

    public XyzBanner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attributeSet");
        this.wrappers = new ArrayList();
        this.size = BannerWrapper.BannerSize.SMALL;
    }

    @Override
    public void onBannerClick() {
    }

    @Override
    public void onBannerLoaded() {
    }

    @Override
    public void onBannerLoadFail() {
        ErrorLogger.logInfo("XyzBanner", Intrinsics.stringPlus("onBannerLoadFail ", this.currentIndex));
        // With three wrappers, failures at index 0 and 1 move on to 1 and 2; a failure at index 2
        // fails the check (2 < 2 is false), so nothing more is tried.
        if (this.currentIndex < this.wrappers.size() - 1) {
            this.currentIndex = 1 + this.currentIndex;
            this.loadCurrentBanner();
        }
    }

    @Override
    public void onBannerShown() {
    }

    public final void destroy() {
        Iterator<BannerWrapper> iterator = this.wrappers.iterator();
        while (iterator.hasNext()) {
            iterator.next().release();
        }
        this.removeAllViews();
    }

    public final void loadConfig(String config) {
        Intrinsics.checkNotNullParameter(config, "config");
        try {
            JSONArray array = new JSONArray(config);
            int length = array.length();
            // An empty array leaves the previous wrappers and index unchanged.
            if (length > 0) {
                this.wrappers.clear();
                for (int i = 0; i < length; ++i) {
                    JSONObject item = array.getJSONObject(i);
                    String network = item.getString("network");
                    String id = item.getString("id");
                    Context context = this.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    Intrinsics.checkNotNullExpressionValue(network, "network");
                    Intrinsics.checkNotNullExpressionValue(id, "id");
                    BannerWrapper bannerWrapper = AdWrapperFactory.create(context, network, id, this, this.size);
                    // A null from the factory is skipped, so list positions can differ from
                    // positions in the JSON array.
                    if (bannerWrapper != null) {
                        this.wrappers.add(bannerWrapper);
                    }
                }
                this.currentIndex = 0;
                return;
            }
        }
        catch (JSONException jsonException) {
            ErrorLogger.logError(jsonException);
        }
    }

    public final void loadCurrentBanner() {
        // Needs a loaded, non-empty list; with no wrappers this get throws
        // IndexOutOfBoundsException.
        BannerWrapper bannerWrapper = this.wrappers.get(this.currentIndex);
        bannerWrapper.show(this);
    }

    public final void setSize(BannerWrapper.BannerSize bannerSize) {
        Intrinsics.checkNotNullParameter(bannerSize, "size");
        this.size = bannerSize;
    }
}
