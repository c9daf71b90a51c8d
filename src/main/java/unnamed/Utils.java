/*
 * Holds a shared browser package field and a signing helper that joins parameters into a canonical
 * string and hashes it.
 */
package unnamed;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers of the ad SDK's requests and custom tabs.
 */
public final class Utils {

    /**
     * The package of the browser that opens custom tabs, chosen once by ChromeTabsManager.
     */
    public static String browserPackage;

    /**
     * Signs request parameters: MD5 (hex) of "key=value" pairs in key order joined with "&".
     */
    public static String sign(Map<String, String> params) throws DigestException {
        StringBuilder data = new StringBuilder();
        // Copying into a TreeMap orders the pairs by key, so the same parameters always sign
        // alike; for example, {b=2, a=1} signs "a=1&b=2".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (data.length() > 0) {
                data.append('&');
            }
            data.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data.toString().getBytes("UTF-8"))) {
                // Masking with 255 writes each byte as two lowercase hex digits, so the result is
                // always 32 characters long.
                hex.append(String.format("%02x", b & 255));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new DigestException(e);
        }
    }
}
