/*
 * Gson calls deserialize for every AdvertData value. A JSON null gives null, and any other value
 * gives an empty AdvertData regardless of its contents.
 */
package unnamed;

import com.fenreria.sdk.core.bean.AdvertData;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads an ad from the SDK's answers. The SDK here serves no ads, so an ad carries nothing.
 */
public class AdvertDataAdapter implements JsonDeserializer<AdvertData> {
    @Override
    public AdvertData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return json == null || json.isJsonNull() ? null : new AdvertData();
    }
}
