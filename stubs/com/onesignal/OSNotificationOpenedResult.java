// Stand-in for OneSignal 4.x's opened result (OneSignal is not served here).
package com.onesignal;

public final class OSNotificationOpenedResult {
    private final OSNotification notification;

    OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
