/*
 * Lets a caller receive the connected custom tabs client and learn when it is lost.
 */
package unnamed;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Told when the custom tabs service connects or goes away.
 */
public interface ServiceCallback {
    void onServiceConnected(CustomTabsClient client);

    void onServiceDisconnected();
}
