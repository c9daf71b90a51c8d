/*
 * Runs a Retrofit call on the calling thread and returns the response body as text.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;

public final class CallExtensionsKt {
    public static final String executeBody(Call<ResponseBody> call) throws IOException {
        ResponseBody body = call.execute().body();
        // Retrofit gives a null body for unsuccessful responses, so this throws instead of
        // returning.
        Intrinsics.checkNotNull(body);
        return body.string();
    }
}
