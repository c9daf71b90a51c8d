// Stand-in for OneSignal 4.x's received event (OneSignal is not served here): complete() names the notification to show, null for none.
package com.onesignal;

public final class OSNotificationReceivedEvent {
    private final OSNotification notification;
    OSNotification shown;

    OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public void complete(OSNotification notification) {
        shown = notification;
    }
}
