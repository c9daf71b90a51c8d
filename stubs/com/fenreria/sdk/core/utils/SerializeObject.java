// Stand-in for the fenreria ad SDK (not served here): keeps serializable values in files under the app's files dir, one per key.
package com.fenreria.sdk.core.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class SerializeObject {
    private static File file(Context context, String key) {
        return new File(context.getFilesDir(), key);
    }

    /** The stored value if there is one of the given type, else null. */
    public static Object loadDataFromLocal(Context context, String key, Class<?> type) {
        File file = file(context, key);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object value = in.readObject();
            return type.isInstance(value) ? value : null;
        } catch (Exception e) {
            Log.e("SerializeObject", "load " + key, e);
            return null;
        }
    }

    public static synchronized void saveDataToLocal(Context context, String key, Object value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            Log.e("SerializeObject", "save " + key, e);
        }
    }
}
