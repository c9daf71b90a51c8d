// Stand-in for the fenreria ad SDK (not served here): keeps the uid the SDK's server gave at registration.
package com.fenreria.sdk.core;

import android.content.Context;

public final class ConfigHelp {
    private static final String PREFS = "fenreria";

    public static String getUid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("uid", "");
    }

    public static void setUid(Context context, String uid) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("uid", uid).apply();
    }
}
