/*
 * Looks up a country code by trying IP loaders one after another until one yields a non-empty
 * code. loadNextIp starts the loader at currentIndex on an IO thread and handles its result on the
 * Android main thread. A success reports the code to the callback, while an error or an empty code
 * bumps currentIndex and calls loadNextIp again. Once the index passes the last loader,
 * onAllFailed fires. Nothing here resets currentIndex, so a second run starts where the first
 * stopped.
 */
package unnamed;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public final class IpLoaderChain {
    public int currentIndex;
    public final ArrayList<IpLoader> ipLoaders;
    public final IpLoadCallback ipLoadCallback;

    public IpLoaderChain(IpLoadCallback ipLoadCallback) {
        Intrinsics.checkNotNullParameter(ipLoadCallback, "ipLoadCallback");
        this.ipLoadCallback = ipLoadCallback;
        this.ipLoaders = new ArrayList<>();
        // Loaders are tried in this order: direct, then API, then proxy.
        this.ipLoaders.add(new DirectIpLoader());
        this.ipLoaders.add(new ApiIpLoader());
        this.ipLoaders.add(new ProxyIpLoader());
    }

    public static final void handleIpResult(IpLoader ipLoader, IpLoaderChain chain, JsonObject jsonObject) {
        Intrinsics.checkNotNullParameter(ipLoader, "$ipLoader");
        Intrinsics.checkNotNullParameter(chain, "this$0");

        Intrinsics.checkNotNullExpressionValue(jsonObject, "it");
        String countryCode = ipLoader.parseCountryCode(jsonObject);
        if(countryCode.length() > 0) {
            chain.ipLoadCallback.onIpFound(countryCode);
        } else {
            // An empty country code counts as a failure and advances to the next loader.
            chain.currentIndex++;
            chain.loadNextIp();
        }
    }

    public static final void handleIpError(IpLoaderChain chain, Throwable error) {
        Intrinsics.checkNotNullParameter(chain, "this$0");

        ErrorLogger.error(new Exception(error));
        chain.currentIndex++;
        chain.loadNextIp();
    }


    public final void loadNextIp() {
        // The first call starts the chain, and later calls come from the result and error handlers
        // above.
        if (currentIndex < ipLoaders.size()) {
            final IpLoader loader = ipLoaders.get(currentIndex);
            Intrinsics.checkNotNullExpressionValue(loader, "ipLoaders[currentIndexIpLoader]");

            loader
                .load()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonObject -> handleIpResult(loader, this, jsonObject), error ->  handleIpError(this, error));

        } else {
            this.ipLoadCallback.onAllFailed();
        }

    }
}
