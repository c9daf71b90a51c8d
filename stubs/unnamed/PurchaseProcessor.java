// Stand-in for Google Play billing (not served here): nothing is paid, owned or restored, so every purchase is refused.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class PurchaseProcessor {
    /** Play billing's BILLING_UNAVAILABLE. */
    public static final int BILLING_UNAVAILABLE = 3;

    public interface Callback {
        void onProductPurchased(String productId, PurchaseDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PurchaseProcessor(Activity activity, String licenseKey, Callback callback) {
        this.callback = callback;
    }

    public void setContext(Context context) {
    }

    public void initialize() {
        // Always reports ready, posted to the main looper, whereas Play billing first connects to
        // the Play Store and can report that billing is unavailable.
        handler.post(callback::onBillingInitialized);
    }

    /** The products whose listings a store would be asked for; there is no store here. */
    public void setProductIds(List<String> productIds) {
    }

    public void setSubscriptionIds(List<String> subscriptionIds) {
    }

    /** No store listing here. */
    public ListingDetails getPurchaseListingDetails(String productId) {
        return null;
    }

    public ListingDetails getSubscriptionListingDetails(String productId) {
        return null;
    }

    public boolean isPurchased(String productId) {
        // Always false in this stub, whereas Play billing reports the purchases the signed-in
        // account owns.
        return false;
    }

    public boolean isSubscribed(String productId) {
        return false;
    }

    public List<String> listOwnedSubscriptions() {
        return Collections.emptyList();
    }

    public PurchaseDetails getSubscriptionDetails(String productId) {
        return null;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void purchase(Activity activity, String productId) {
        refuse(productId);
    }

    public void subscribe(Activity activity, String productId) {
        refuse(productId);
    }

    public void subscribeWithOffer(Activity activity, String productId, String offerToken) {
        refuse(productId);
    }

    private void refuse(String productId) {
        handler.post(() -> callback.onBillingError(BILLING_UNAVAILABLE, new IllegalStateException("no Play billing here: " + productId + " is not paid")));
    }
}
