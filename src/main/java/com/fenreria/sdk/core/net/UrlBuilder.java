/*
 * Builds request URLs and parameter sets that carry a common set of device, app and SDK fields.
 * The constructor rewrites the host when InnerContext supplies a custom one, then fills params.
 * Callers add their own entries with addParams and read the result as an encoded query string, a
 * JSON object or a map.
 */
package com.fenreria.sdk.core.net;

import android.app.Application;
import android.os.Build;

import com.fenreria.sdk.core.FenreRiaSdk;
import com.fenreria.sdk.core.Config;
import com.fenreria.sdk.core.ConfigHelp;
import com.fenreria.sdk.core.InnerContext;
import com.fenreria.sdk.core.utils.NetworkUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlBuilder {
    /**
     * Insertion order is not kept, so the query order from createUrl is unspecified; a later
     * addParams with the same key replaces the earlier value.
     */
    public final Map<String, Object> params = new HashMap<>();

    public final String url;

    public UrlBuilder(String url) {
        // Host rewriting happens only here, because url is final afterwards.
        this.url = applyCustomHost(url);
        addParams("network", NetworkUtils.getNetworkType(FenreRiaSdk.getInstance().getApplication()));
        addParams("manufacturer", Build.MANUFACTURER);
        addParams("device_model", Build.MODEL);
        // Milliseconds since the epoch at construction time, not at send time.
        addParams("utc", System.currentTimeMillis());
        addParams("version", Config.VERSION);
        addParams("app_ver", Config.VERSION);
        addParams("client", Config.CLIENT);
        addParams("os_ver", Build.VERSION.RELEASE);
        addParams("flavor", "adflysdk");
        addParams("product", "adflysdk");
        addParams("advertiser_id", Config.ADVERTISER_ID);
        addParams("platform", "android");
        Application app = FenreRiaSdk.getInstance().getApplication();
        // uid is added only when the SDK has an Application; publisher_flag and country_code below
        // are likewise skipped when null.
        if (app != null) {
            addParams("uid", ConfigHelp.getUid(app));
        }
        JsonElement publisher = Config.publisherFlag;
        if (publisher != null) {
            addParams("publisher_flag", publisher);
        }
        String country = Config.COUNTRY;
        if (country != null) {
            addParams("country_code", country);
        }
    }

    public static String applyCustomHost(String url) {
        if (url == null) {
            return null;
        }
        String host = InnerContext.getCustomHost(url);
        if (host == null) {
            return url;
        } else {
            try {
                URL oldURL = new URL(url);
                return url.replaceFirst(oldURL.getHost(), host);
            } catch (Exception e) {
                e.printStackTrace();
                return url;
            }
        }
    }


    public UrlBuilder addParams(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public String createUrl() {
        StringBuilder builder = new StringBuilder(2048);
        builder.append(url);
        boolean first = true;
        if (!url.contains("?")) {
            builder.append("?");
        } else if (!url.endsWith("&")) {
            builder.append("&");
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!first) {
                builder.append("&");
            }
            first = false;
            try {
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                builder.append("=");
                builder.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue().toString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return builder.toString();
    }

    /**
     * A value that is not a String, Character, Boolean, Number or JsonElement, null included, is
     * left out of the object.
     */
    public JsonObject getJsonParams() {
        JsonObject object = new JsonObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof String) {
                object.addProperty(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Character) {
                object.addProperty(entry.getKey(), (Character) entry.getValue());
            } else if (entry.getValue() instanceof Boolean) {
                object.addProperty(entry.getKey(), (Boolean) entry.getValue());
            } else if (entry.getValue() instanceof Number) {
                object.addProperty(entry.getKey(), (Number) entry.getValue());
            } else if (entry.getValue() instanceof JsonElement) {
                object.add(entry.getKey(), (JsonElement) entry.getValue());
            }
        }

        return object;
    }

    /**
     * A new map, so callers can change it without touching params, though the value objects are
     * shared.
     */
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    /**
     * Each value is converted with toString, and null becomes an empty string.
     */
    public Map<String, String> getParamsforString() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            map.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
        }
        return map;
    }

    public String getUrl() {
        return url;
    }
}
