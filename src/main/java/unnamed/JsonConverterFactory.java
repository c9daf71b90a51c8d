/*
 * Routes each Retrofit body type to a parser. The two org.json types are matched by exact class
 * identity, so subclasses and generic types fall through to the wrapped Gson factory. That Gson
 * factory also builds every request body.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The converter every Retrofit client here installs: bodies read as org.json JSONObject or JSONArray
 * are parsed from the body text; every other type (Gson JsonObject bodies and results) goes to Gson.
 * ResponseBody results never reach it: Retrofit hands them over as they are.
 */
public final class JsonConverterFactory extends Converter.Factory {
    /**
     * One Gson factory per instance, reused for every type that is not an org.json class.
     */
    private final GsonConverterFactory gson = GsonConverterFactory.create();

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == JSONObject.class) {
            return body -> {
                try {
                    return new JSONObject(body.string());
                } catch (org.json.JSONException e) {
                    // Wrapping the parse error in an IOException lets Retrofit report malformed
                    // JSON through the call's normal failure path, like a network error.
                    throw new java.io.IOException(e);
                }
            };
        }
        if (type == JSONArray.class) {
            return ResponseBodyToJsonArrayConverter.INSTANCE;
        }
        // Everything else, including Gson's own JsonObject that IpLookupClient asks for, is parsed
        // by Gson.
        return gson.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
