/*
 * Looks up a replacement host for a URL's host in the CustomHosts.hosts table. It returns null
 * when the table is missing, the publisher flag is "0", the URL cannot be parsed, the host has no
 * entry, or the entry lacks a dot or starts with one.
 */
package com.fenreria.sdk.core;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import unnamed.CustomHosts;

public class InnerContext {

    public static String getCustomHost(String url) {
        Map<String, String> fromServer = CustomHosts.hosts;

        if (fromServer != null) {
        } else {
            return null;
        }

        if (Config.publisherFlag != null && "0".equals(Config.publisherFlag.toString())) {
            Log.e("FenreRia", "invalid publisher, don't use custom host");
            return null;
        }

        String targetHost = null;
        try {
            URL urlObj = new URL(url);
            targetHost = urlObj.getHost();

        } catch (MalformedURLException e) {
            // A malformed URL leaves targetHost null, so the method returns null below.
            e.printStackTrace();
        }

        String newHost = null;
        if (targetHost != null) {
            newHost = fromServer.get(targetHost);
        }

        if (newHost != null && newHost.contains(".") && !newHost.startsWith(".")) {
            return newHost;
        } else {
            return null;
        }
    }


}
