/*
 * Turns a JSON response into an instance of a given class with a shared Gson, optionally after
 * walking a path of object keys down to the part that holds the data.
 */
package com.fenreria.sdk.core.net.base;

import com.fenreria.sdk.core.bean.AdvertData;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import unnamed.AdvertDataAdapter;

public class GsonResultParse<T> implements ResultParse<T> {
    /**
     * The given "gson" uses Underscores Naming Policy (@see FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).
     * Besides, it registers a special TypeAdapter for AdvertData.
     */
    public static Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(AdvertData.class, new AdvertDataAdapter()).create();

    public final Class<T> type;
    /**
     * Keys walked from the root before parsing. Example: path {data, ad} on an object whose data
     * member holds an ad object parses that inner ad object.
     */
    public final String[] path;

    public GsonResultParse(Class<T> type) {
        this(type, new String[0]);
    }

    public GsonResultParse(Class<T> type, String... path) {
        this.type = type;
        this.path = path;
    }

    @Override
    public T parse(JsonElement jsonElement) {
        JsonElement data = jsonElement;
        // A missing key yields null, which makes the next step throw or makes fromJson return
        // null. A value that is not an object makes getAsJsonObject throw outside the try, so that
        // error is not rewrapped.
        if (path != null && path.length > 0) {
            for (String key : path) {
                data = data.getAsJsonObject().get(key);
            }
        }
        try {
            T t = gson.fromJson(data, type);
            // A null result is reported with the whole input pretty-printed. The catch below
            // rewraps every failure as a JsonParseException that keeps only the message and drops
            // the cause.
            if (t == null) {
                Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();
                throw new JsonParseException("json parse error: \n" + prettyGson.toJson(jsonElement));
            }

            return t;
        } catch (Exception exception) {
            throw new JsonParseException(exception.getMessage());
        }
    }

    @Override
    public T parse(String content) {
        return parse(new JsonParser().parse(content));
    }
}
