/*
 * Wraps a PurchaseProcessor behind a lazily created shared instance, passes purchase, subscription
 * and activity-result calls straight through to it, and receives its callbacks. On first
 * initialization it loads product and subscription id lists from AppConfig. On a purchase it
 * updates the VIP state in FeatureFlags, shows a toast and passes the event to each registered
 * PurchaseListener. Restoring history runs on a background thread: it checks every configured pack
 * against the processor and records the result in FeatureFlags and a FirebaseDatabaseAccount, or
 * falls back to the account's stored status when nothing is owned.
 */
package unnamed;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.methuselah.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

import xyz.vc.gogomovies.receiver.OpenGooglePlayReceiver;
import xyz.vc.gogomovies.utils.FirebaseDatabaseAccount;

public class BillingManager implements PurchaseProcessor.Callback {
    /**
     * Shared instance, set by the first getInstance call; later calls ignore their Activity
     * argument.
     */
    public static BillingManager instance;
    public final String tag = BillingManager.class.getSimpleName();
    /**
     * The application context, used for the toast, string lookups and notifications; only the
     * processor receives the Activity itself.
     */
    public Context context;

    public PurchaseProcessor billingProcessor;
    public List<PurchaseListener> listeners = new ArrayList<>();
    /**
     * Guards onBillingInitialized so the product and subscription id lists are handed to the
     * processor only on the first call.
     */
    public boolean initialized = false;

    /**
     * Each registered listener is called in registration order, once per purchase and once per
     * billing error.
     */
    public interface PurchaseListener {
        void onPurchased(String productId, PurchaseDetails details);
        void onError(int errorCode, Throwable error);
    }

    public BillingManager(Activity mainAc) {
        // The processor gets the billing key from AppConfig and this manager as its callback;
        // initialize runs last, after its context is set.
        billingProcessor = new PurchaseProcessor(mainAc, AppConfig.instance.getBillingKey(), this);
        context = mainAc.getApplicationContext();
        billingProcessor.setContext(context);
        billingProcessor.initialize();
    }

    public static BillingManager getInstance(Activity act) {
        if (instance == null){
            instance = new BillingManager(act);
        }
        return instance;
    }


    /**
     * The list allows duplicates, so a listener added twice gets every event twice, and one
     * removeListener call drops only one copy.
     */
    public void addListener(PurchaseListener l){
        listeners.add(l);
    }
    public void removeListener(PurchaseListener l){
        listeners.remove(l);
    }

    public
    ListingDetails getSubscriptionListingDetails(String sku){
        return billingProcessor.getSubscriptionListingDetails(sku);
    }

    public
    ListingDetails getPurchaseListingDetails(String sku){
        return billingProcessor.getPurchaseListingDetails(sku);
    }

    /**
     * Reports true for any owned one-time product id, not only lifetime ones.
     */
    public Boolean isPurchasedLifetime(String sku){
        return billingProcessor.isPurchased(sku);
    }

    public Boolean isSubscribed(String sku){
        return billingProcessor.isSubscribed(sku);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data){
        billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    public void purchaseProduct(Activity activity, String productId){
        billingProcessor.purchase(activity, productId);
    }

    public void subscribeProduct(Activity activity, String productId){
        billingProcessor.subscribe(activity, productId);
    }

    public void subscribeProductWithOffer(Activity activity, String productId, String offerToken){
        billingProcessor.subscribeWithOffer(activity, productId, offerToken);
    }

    @Override
    public void onProductPurchased(String productId, PurchaseDetails details) {
        // Ids starting with "donate" grant no VIP, and any other id sets VIP and becomes the pack
        // id. For example, "donate_coffe" only toasts and notifies listeners, "sub_1m" also sets
        // VIP, and "lifetime_discount" additionally runs the owned-subscription check.
        if(!productId.startsWith("donate")){
            FeatureFlags.setVip(true);
            FeatureFlags.setVipPackId(productId);
            if(productId.startsWith("lifetime")){
                checkLifetimeOwned();
            }
        }
        Toast.makeText(context, context.getString(R.string.purchased_success), Toast.LENGTH_SHORT).show();
        // The loop walks the list directly, so a listener must not add or remove listeners from
        // inside onPurchased.
        for(PurchaseListener listener : listeners){
            listener.onPurchased(productId, details);
        }
        Log.wtf(tag, "onProductPurchased: " + productId );
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.wtf(tag, "onPurchaseHistoryRestored" );
        // Returns at once; the restore work runs on its own thread.
        restorePurchases();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        for(PurchaseListener listener : listeners){
            listener.onError(errorCode, error);
        }
        Log.wtf(tag, "onBillingError " + error );
    }

    @Override
    public void onBillingInitialized() {
        if(!initialized) {
            AppConfig appConfig = AppConfig.instance;
            // Each config value is a comma-separated id list, with the second argument as the
            // fallback, so "sub_1m,sub_6m,sub_1y" becomes three ids. Wrapping in ArrayList gives a
            // resizable list, which Arrays.asList alone does not.
            List<String> subs = new ArrayList<>(Arrays.asList(appConfig.getString("sub_packs", "sub_1m,sub_6m,sub_1y").split(",")));
            List<String> products = new ArrayList<>(Arrays.asList(appConfig.getString("product_packs", "lifetime_discount,lifetime,donate_snack,donate_coffe,donate_milk_tea,donate_service").split(",")));

            billingProcessor.setProductIds(products);
            billingProcessor.setSubscriptionIds(subs);
        }
        // Set even on repeat calls, so the id lists are only ever set once per manager.
        initialized = true;
        Log.wtf(tag, "onBillingInitialized ");
    }

    /**
     * Despite the name, this scans owned subscriptions on a background task and stops at the first
     * one isSubscribed reports active. Only then, back on the main thread, is the thank-you
     * notification with its cancel-subscription action shown. An empty list gives false and no
     * notification.
     */
    public final void checkLifetimeOwned() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) {
                boolean owned = false;
                List<String> listOwnedProducts = billingProcessor.listOwnedSubscriptions();
                for (String productId : listOwnedProducts) {
                    owned = owned || billingProcessor.isSubscribed(productId);
                    if (owned) {
                        break;
                    }
                }

                return owned;
            }

            @Override
            public void onPostExecute(Boolean isLifeTime) {
                if (isLifeTime) {
                    showThankYouNotification();
                }
            }
        }.execute();
    }
    /**
     * Reads AppConfig's pack list as a JSON array of objects with "type" and "id". Type "sub" is
     * checked with isSubscribed and any other type with isPurchased. Any exception, such as
     * malformed JSON or a missing key, is printed and leaves the VIP flags untouched.
     */
    public void restorePurchases(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String allPackVip = AppConfig.instance.getAllPackVip();
                    JSONArray jsonArray = new JSONArray(allPackVip);

                    boolean isVip = false;
                    String id_pack_vip = null;
                    String vip_sub = null;
                    // When several packs match, the last match in array order wins, separately for
                    // one-time packs and subscriptions.
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        String type = object.getString("type");
                        String id = object.getString("id");
                        if(type.equals("sub")){

                            boolean b = billingProcessor.isSubscribed(id);
                            isVip = isVip || b;
                            if(b){
                                vip_sub = id;
                            }
                        }else {

                            boolean b = billingProcessor.isPurchased(id);
                            isVip = isVip || b;
                            if(b){
                                id_pack_vip = id;
                            }
                        }

                    }
                    {
                        FeatureFlags.setVip(isVip);
                        if (isVip) {
                            // An owned one-time pack takes precedence over a subscription as the
                            // stored pack id.
                            FeatureFlags.setVipPackId(id_pack_vip != null ? id_pack_vip : vip_sub);
                            FirebaseDatabaseAccount account = new FirebaseDatabaseAccount();
                            // For an active "sub_6m", vipType is "sub_6m" and its purchase time is
                            // saved. For any owned one-time pack, vipType is "lifetime" and 0 is
                            // saved. A subscription id without "sub" in it would also be saved
                            // with 0.
                            String vipType = id_pack_vip != null ? "lifetime" : vip_sub;
                            account.saveVipInfo(vipType, vipType.contains("sub") ? billingProcessor.getSubscriptionDetails(FeatureFlags.getVipPackId()).info.data.purchaseTime.getTime() : 0L);
                        }else {
                            // VIP was already set false above, so the account's stored status can
                            // only turn it back on.
                            syncFirebaseStatus();
                        }
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Does nothing unless accounts are enabled in AppConfig; otherwise the account check's result
     * overwrites the VIP flag, and null stands for the Unit result.
     */
    public final void syncFirebaseStatus() {
        if (AppConfig.instance.isEnableAcc()) {
            new FirebaseDatabaseAccount().checkVipStatus(new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean isVip) {
                    FeatureFlags.setVip(isVip);
                    return null;
                }
            });
        }
    }

    /**
     * Channels exist only from API 26; re-creating the channel with the same id on later calls
     * does not add a second channel.
     */
    public final void createNotificationChannel2(){
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel =
                    new NotificationChannel(
                            context.getString(R.string.notification_channel_id_payment),
                            context.getString(R.string.notification_channel_title_payment), importance);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Tapping the notification dismisses it because of setAutoCancel.
     */
    public final void showThankYouNotification(){
        createNotificationChannel2();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id_payment))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .setBigContentTitle(context.getString(R.string.title_thank_payment))
                        .bigText(context.getString(R.string.alert_has_subscription))
                )
                .setSmallIcon(R.drawable.ic_warning_black_24dp)
                .addAction(new NotificationCompat.Action(R.drawable.ic_touch_app_black_24dp
                        , context.getString(R.string.cancel_subscription)
                        , createCancelSubscriptionIntent()))
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id, so a repeat notification replaces the earlier one instead of stacking.
        notificationManager.notify(2341, builder.build());
    }

    public final PendingIntent createCancelSubscriptionIntent() {
        Intent intent = new Intent(context, OpenGooglePlayReceiver.class);
        // Request code 2341 plus FLAG_UPDATE_CURRENT reuse one PendingIntent for the broadcast to
        // OpenGooglePlayReceiver; FLAG_IMMUTABLE is required when targeting API 31 and up.
        return PendingIntent.getBroadcast(context, 2341, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * These static helpers forward to the given manager's processor and methods.
     */
    public static PurchaseProcessor getBillingProcessor(BillingManager billingManager) {
        return billingManager.billingProcessor;
    }

    public static void notifyLifetimePurchased(BillingManager billingManager) {
        billingManager.showThankYouNotification();
    }

    public static void syncPurchaseStatus(BillingManager billingManager) {
        billingManager.syncFirebaseStatus();
    }
}
