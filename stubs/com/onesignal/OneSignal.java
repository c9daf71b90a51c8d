// Stand-in for OneSignal 4.x (not served here; no push service is reachable): keeps the handlers the app sets, and a test hands it messages with receive/open.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public final class OneSignal {
    private static OSNotificationOpenedHandler notificationOpenedHandler;
    private static OSNotificationWillShowInForegroundHandler notificationWillShowInForegroundHandler;

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface OSNotificationWillShowInForegroundHandler {
        void notificationWillShowInForeground(OSNotificationReceivedEvent event);
    }

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String appId) {
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    public static void setNotificationWillShowInForegroundHandler(OSNotificationWillShowInForegroundHandler handler) {
        notificationWillShowInForegroundHandler = handler;
    }

    public static void unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
    }

    public static void sendTag(String key, String value) {
    }

    /** A push message with this data arrives while the app runs: returns the notification to show, or null if the handler shows none. */
    public static OSNotification receive(JSONObject additionalData) {
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(new OSNotification(additionalData));
        if (notificationWillShowInForegroundHandler == null) return event.getNotification();
        notificationWillShowInForegroundHandler.notificationWillShowInForeground(event);
        // A handler that never calls complete leaves null here, so nothing shows; OneSignal 4
        // shows the original notification once its wait for complete runs out.
        return event.shown;
    }

    /** The user opens a notification with this data. */
    public static void open(JSONObject additionalData) {
        if (notificationOpenedHandler != null) notificationOpenedHandler.notificationOpened(new OSNotificationOpenedResult(new OSNotification(additionalData)));
    }
}
