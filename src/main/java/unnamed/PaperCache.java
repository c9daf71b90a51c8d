/*
 * Stores values in Paper's default book under MD5-hashed keys and records a write time beside each
 * one, so callers can check how old an entry is. put writes both entries; isExpired reads the time
 * back through get, which hashes the same "_at" key.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import io.paperdb.Paper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PaperCache {

    public static <T> void put(String key, T value) {
        Paper.book().write(hashedKey(key), value);
        Paper.book().write(hashedKey(timestampKey(key)), Long.valueOf(System.currentTimeMillis()));
    }

    public static boolean isExpired(String key, long maxAgeMillis) {
        // A key that was never written reads as 0L, so it counts as expired for any realistic
        // maxAge. Written at 1000 and checked at 5000 with maxAge 3000, the age is 4000 > 3000, so
        // it is expired.
        long timestamp = get(timestampKey(key), 0L).longValue();
        return System.currentTimeMillis() - timestamp > maxAgeMillis;
    }

    public static <T> T get(String key, T defaultValue) {
        try {
            return Paper.book().read(hashedKey(key), defaultValue);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return defaultValue;
        }
    }

    public static String timestampKey(String key) {
        return Intrinsics.stringPlus(key, "_at");
    }

    public static String hashedKey(String key) {
        return md5(key);
    }

    public static String md5(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = key.getBytes(Charsets.UTF_8);
            digest.update(bytes);
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // b & 255 turns the signed byte into 0..255, and short results are padded: 10
                // gives "a", then "0a". A digest therefore yields 32 lowercase hex characters.
                String h = Integer.toHexString(b & 255);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
