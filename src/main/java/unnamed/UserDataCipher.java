/*
 * Uses a new Blowfish cipher on each call, keyed with the key's UTF-8 bytes. With NoPadding, the
 * decoded data must fill whole 8-byte blocks, or doFinal throws. trim then strips leading and
 * trailing characters at or below space, padding bytes among them.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a page's user-data value (PrimewireSource): Blowfish in ECB mode, the key as given, the
 * data Base64; the padding at the end of the last block is dropped.
 */
public final class UserDataCipher {
    private UserDataCipher() {
    }

    public static String decrypt(String key, String data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8).trim();
    }
}
