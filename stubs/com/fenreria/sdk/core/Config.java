// Stand-in for the fenreria ad SDK (not served here): the values its requests carry.
package com.fenreria.sdk.core;

import android.os.Build;

import com.google.gson.JsonElement;

public final class Config {
    public static String VERSION = BuildConfig.VERSION_NAME;
    public static String CLIENT = String.valueOf(Build.VERSION.SDK_INT);
    /** No advertising id is read here. */
    public static String ADVERTISER_ID = "";
    public static String COUNTRY;
    /** Set from the registration answer. */
    public static JsonElement publisherFlag;
}
