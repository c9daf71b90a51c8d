/*
 * Keeps one process-wide manager that picks a browser offering a Custom Tabs service, binds to it,
 * and uses the resulting client to warm the browser up, prefetch URLs and open them in a custom
 * tab. bindToBrowser scans the installed browsers and caches a non-null choice in
 * Utils.browserPackage before starting the bind. onServiceConnected and onServiceDisconnected set
 * and clear the client that every other method reads. The may-launch methods either store URLs in
 * url and otherUrls and pass them to mayLaunchUrl through prefetchUrls, or, while no warmed-up
 * client exists, only retry the bind and drop the URLs.
 */
package com.fenreria.sdk.core.chrometabs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChromeTabsConnection;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import unnamed.ServiceCallback;
import unnamed.Utils;

public class ChromeTabsManager implements ServiceCallback {
    /**
     * Package last chosen by bindToBrowser; it may be null when no browser qualifies, and then no
     * bind is attempted.
     */
    public String packageNameToBind;
    /**
     * Set only through the service callbacks: null until the service connects and again after it
     * disconnects, and every prefetch path checks it first.
     */
    public CustomTabsClient client;
    /**
     * Created lazily from client by getSession and dropped when the client goes away, so a session
     * is never reused across clients.
     */
    public CustomTabsSession session;
    /**
     * Kept only while the bind request was accepted; reset to null when bindCustomTabsService
     * returns false.
     */
    public CustomTabsServiceConnection connection;


    public Uri url;
    /**
     * Extra candidates for mayLaunchUrl, one Uri per Bundle under the otherurls key; the list is
     * reused and cleared rather than replaced.
     */
    public List<Bundle> otherUrls = null;
    /**
     * Result of client.warmup; while false, the may-launch methods rebind instead of prefetching.
     */
    public boolean warmedUp;

    public static ChromeTabsManager instance;

    /**
     * Creates the manager on the first call, which also starts the bind; on later calls the
     * context is not used.
     */
    public static ChromeTabsManager getInstance(Context context) {
        if (instance == null) {
            initialize(context);
        }
        return instance;
    }

    public static void initialize(Context context) {
        if (instance != null) {
            return;
        }
        instance = new ChromeTabsManager(context);
    }

    /**
     * The bind starts right away, but the client arrives asynchronously through
     * onServiceConnected, so client is still null when the constructor returns.
     */
    public ChromeTabsManager(Context context) {
        bindToBrowser(context);
    }

    /**
     * Returns null whenever no client is connected; otherwise it reuses one session per client and
     * attaches a NavigationCallback when the session is first made.
     */
    public final CustomTabsSession getSession() {
        if (client == null) {
            session = null;
        } else if (session == null) {
            session = client.newSession(new NavigationCallback());
        }
        return session;
    }

    /**
     * The browser scan runs only while no package is cached, so a scan that finds nothing is
     * repeated on each call, while a successful choice is reused. The bind then goes through the
     * application context, and only while no client is connected.
     */
    public final void bindToBrowser(Context context) {
        if (Utils.browserPackage == null) {
            PackageManager pm = context.getPackageManager();
            // This generic web URL only finds which activities handle ordinary http links; nothing
            // is loaded from it.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
            // The activity the system would pick for such links; null when nothing resolves.
            ResolveInfo defaultInfo = pm.resolveActivity(viewIntent, 0);
            String defaultPackage = defaultInfo != null ? defaultInfo.activityInfo.packageName : null;

            // browsers that handle the intent and also offer a custom tabs service
            List<String> supportingPackages = new ArrayList<>();
            for (ResolveInfo info : pm.queryIntentActivities(viewIntent, 0)) {
                Intent serviceIntent = new Intent();
                // A package qualifies only if it also exposes a service for this Custom Tabs
                // action.
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                serviceIntent.setPackage(info.activityInfo.packageName);
                if (pm.resolveService(serviceIntent, 0) != null) {
                    supportingPackages.add(info.activityInfo.packageName);
                }
            }

            // Zero candidates leave no browser, and exactly one is taken as is. With several, the
            // default handler comes first, then fixed Chrome package names in this order.
            if (supportingPackages.isEmpty()) {
                Utils.browserPackage = null;
            } else if (supportingPackages.size() == 1) {
                Utils.browserPackage = supportingPackages.get(0);
            } else {
                boolean useDefault = false;
                // The default is used only when one is set, no handler's filter names both a data
                // authority and a data path, and the default itself supports Custom Tabs. Example:
                // default X among the candidates with no such handler gives X; otherwise Chrome
                // stable, beta, dev and the older package name are tried in turn.
                if (!TextUtils.isEmpty(defaultPackage)) {
                    // looks for a handler whose filter names both a data authority and a data path
                    boolean hasSpecializedHandler = false;
                    try {
                        List<ResolveInfo> handlers = context.getPackageManager()
                                .queryIntentActivities(viewIntent, PackageManager.GET_RESOLVED_FILTER);
                        if (handlers != null && handlers.size() != 0) {
                            for (ResolveInfo handler : handlers) {
                                IntentFilter filter = handler.filter;
                                if (filter == null || filter.countDataAuthorities() == 0
                                        || filter.countDataPaths() == 0 || handler.activityInfo == null) {
                                    continue;
                                }
                                hasSpecializedHandler = true;
                                break;
                            }
                        }
                    } catch (RuntimeException e) {
                        Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers");
                    }
                    useDefault = !hasSpecializedHandler && supportingPackages.contains(defaultPackage);
                }
                // If none of the listed packages is present either, browserPackage stays null and
                // no bind happens.
                if (useDefault) {
                    Utils.browserPackage = defaultPackage;
                } else if (supportingPackages.contains("com.android.chrome")) {
                    Utils.browserPackage = "com.android.chrome";
                } else if (supportingPackages.contains("com.chrome.beta")) {
                    Utils.browserPackage = "com.chrome.beta";
                } else if (supportingPackages.contains("com.chrome.dev")) {
                    Utils.browserPackage = "com.chrome.dev";
                } else if (supportingPackages.contains("com.google.android.apps.chrome")) {
                    Utils.browserPackage = "com.google.android.apps.chrome";
                }
            }
        }
        packageNameToBind = Utils.browserPackage;

        if (client == null && !TextUtils.isEmpty(packageNameToBind)) {
            this.connection = new ChromeTabsConnection(this);
            boolean isBound = CustomTabsClient.bindCustomTabsService(context.getApplicationContext(), packageNameToBind, connection);
            // A refused bind leaves both connection and client null, so the next may-launch call
            // tries again.
            if (!isBound) {
                this.connection = null;
            }
        }
    }


    /**
     * Does nothing without a client or session; otherwise passes url and the optional otherUrls
     * list to mayLaunchUrl.
     */
    public final void prefetchUrls() {
        CustomTabsSession session = getSession();
        if (client != null && session != null) {
            session.mayLaunchUrl(url, null, otherUrls);
        }
    }

    /**
     * The first URL becomes the main one and the rest become extras, each trimmed before parsing.
     * Example: [a, b, c] sets url to a and otherUrls to bundles for b and c. With a single URL,
     * otherUrls keeps whatever an earlier call stored.
     */
    public void feesMayLaunchUrl(Context context, List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }
        // Without a warmed-up client the URLs are not stored; the call only retries the bind, so
        // the caller has to call again once connected.
        if (client == null || !warmedUp) {
            bindToBrowser(context);
        } else {
            url = Uri.parse(urls.get(0).trim());
            if (urls.size() > 1) {
                if (otherUrls == null) {
                    otherUrls = new ArrayList<>();
                } else {
                    otherUrls.clear();
                }
                for (int i = 1; i < urls.size(); i++) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("android.support.customtabs.otherurls.URL", Uri.parse(urls.get(i).trim()));
                    otherUrls.add(bundle);
                }
            }
            prefetchUrls();
        }
    }

    /**
     * Opens the trimmed URL in a custom tab, tied to the current session when one exists; if no
     * activity can take the intent, a short toast appears instead of an exception.
     */
    public void launchUrl(Context context, String url) {
        try {
            CustomTabsSession session = getSession();
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(session).build();
            customTabsIntent.launchUrl(context, Uri.parse(url.trim()));
        } catch (ActivityNotFoundException ex) {
            String missingBrowserMessage = "Sorry, we couldn't find any browser app";
            Toast.makeText(context, missingBrowserMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces only the main URL and keeps otherUrls from earlier calls before prefetching.
     */
    public void mayLaunchMainUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (client == null || !warmedUp) {
            bindToBrowser(context);
        } else {
            this.url = Uri.parse(url.trim());
            prefetchUrls();
        }
    }

    /**
     * Unlike feesMayLaunchUrl, every URL here becomes an extra and url is left unchanged; the list
     * is cleared first so only this call's URLs remain.
     */
    public void mayLaunchMinorUrl(Context context, List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }
        if (client == null || !warmedUp) {
            bindToBrowser(context);
        } else {
            if (otherUrls == null) {
                otherUrls = new ArrayList<>();
            } else {
                otherUrls.clear();
            }
            for (String url : urls) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("android.support.customtabs.otherurls.URL", Uri.parse(url.trim()));
                otherUrls.add(bundle);
            }

            prefetchUrls();
        }
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        // Warmup is requested as soon as a client arrives, and its result decides whether the
        // may-launch methods prefetch or rebind; a null client leaves warmedUp unchanged.
        this.client = client;
        if (client != null) {
            warmedUp = client.warmup(0);
        }
    }

    @Override
    public void onServiceDisconnected() {
        // warmedUp is left as it is. A null client alone blocks prefetching until the service
        // reconnects.
        // The session goes with the client, so the next client makes a new one.
        this.client = null;
        this.session = null;
    }

    /**
     * Logs the code of each navigation event from sessions made by getSession and changes no
     * state.
     */
    public static class NavigationCallback extends CustomTabsCallback {

        @Override
        public void onNavigationEvent(int navigationEvent, Bundle extras) {
            Log.w("ChromeTabsManager", "onNavigationEvent: Code = " + navigationEvent);
        }
    }
}
