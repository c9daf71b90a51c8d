package unnamed;

import com.fenreria.sdk.core.net.base.RequestCallback;
import com.fenreria.sdk.core.net.base.ResultParse;
import com.fenreria.sdk.core.net.http.Http;

/**
 * Hands a request's outcome to its callback: a parsed body to onSuccessed, a body that does not
 * parse or a status other than 200 to onFailed, and no answer at all to onError.
 */
public class ResultHandler<T> {
    public final ResultParse<T> parse;
    public final RequestCallback<T> callback;

    public ResultHandler(ResultParse<T> parse, RequestCallback<T> callback) {
        this.parse = parse;
        this.callback = callback;
    }

    public void succeed(String content) {
        T result;
        try {
            // Only RuntimeException is caught. The code stays 200 because the server answered
            // normally, and the "parse" tag tells this failure apart from an "http" one.
            result = parse.parse(content);
        } catch (RuntimeException e) {
            callback.onFailed(200, "parse", e.getMessage());
            return;
        }
        // This call sits outside the try, so an exception thrown by the callback itself is not
        // reported as a parse failure.
        callback.onSuccessed(result);
    }

    public void fail(Http.HttpResult<String> result, Throwable error) {
        // A non-null result means the server answered: a 404 with body x gives onFailed(404,
        // "http", x). The throwable is not passed on in either branch.
        if (result != null) {
            callback.onFailed(result.code, "http", result.data);
        } else {
            callback.onError();
        }
    }
}
