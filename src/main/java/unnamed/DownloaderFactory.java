/*
 * Chooses the Downloader from the FeatureFlags download provider: DefaultDownloader for DEFAULT
 * and ADM for any other value.
 */
package unnamed;

import android.content.Context;

import xyz.vc.gogomovies.downloadmanager.wrapper.ADM;
import xyz.vc.gogomovies.downloadmanager.wrapper.DownloadProvider;
import xyz.vc.gogomovies.downloadmanager.wrapper.Downloader;

public final class DownloaderFactory {
    public static final Downloader createDownloader(Context context) {
        return FeatureFlags.getDownloadProvider() == DownloadProvider.DEFAULT ? new DefaultDownloader(context) : new ADM(context);
    }
}
