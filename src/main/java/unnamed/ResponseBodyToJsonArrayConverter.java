/*
 * Retrofit converter that reads a whole OkHttp response body as text and parses it into a
 * JSONArray.
 */
package unnamed;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public final class ResponseBodyToJsonArrayConverter implements Converter<ResponseBody, JSONArray> {
    public static final ResponseBodyToJsonArrayConverter INSTANCE = new ResponseBodyToJsonArrayConverter();

    // Returns null when the body is not a JSON array.
    @Override
    public JSONArray convert(ResponseBody body) throws IOException {
        JSONArray jsonArray;
        try {
            // string() reads the entire body into memory, and an IOException while reading still
            // propagates to the caller.
            jsonArray = new JSONArray(body.string());
        } catch (JSONException e) {
            e.printStackTrace();
            jsonArray = null;
        }
        return jsonArray;
    }
}
