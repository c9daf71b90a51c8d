// Stand-in for OneSignal 4.x's notification (OneSignal is not served here).
package com.onesignal;

import org.json.JSONObject;

public final class OSNotification {
    private final JSONObject additionalData;

    OSNotification(JSONObject additionalData) {
        this.additionalData = additionalData;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }
}
