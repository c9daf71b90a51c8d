/*
 * Wraps blocking calls of the Http client as RxJava Single sources: a POST with a body, a GET with
 * query parameters, and a GET that returns the response as a stream. Each subscription builds its
 * own Http object and registers http.cancel as the cancellable, so disposing the Single aborts the
 * call. The request then runs on the subscribing thread and its result is emitted. Results and
 * errors are emitted only while the subscriber is still attached; an error after disposal is only
 * printed.
 */
package com.fenreria.sdk.core.net.base;

import com.fenreria.sdk.core.net.http.Http;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import io.reactivex.functions.Cancellable;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class HttpObservables {
    /**
     * Re-subscribing sends the request again, because nothing is kept between subscriptions.
     */
    public static SingleOnSubscribe<Http.HttpResult<String>> post(final String url, final String requestBody) {
        return new SingleOnSubscribe<Http.HttpResult<String>>() {
            @Override
            public void subscribe(final SingleEmitter<Http.HttpResult<String>> emitter) {
                // getBytes uses the platform default charset; a null requestBody throws here, and
                // Single.create turns that into an error.
                final Http http = new Http.HttpBuilder(url)
                        .body(requestBody.getBytes())
                        .build();

                // Registered before the blocking call, so a dispose during the request reaches
                // http.cancel.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        http.cancel();
                    }
                });

                try {
                    Http.HttpResult<String> result = http.postExt();
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(result);
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    public static SingleOnSubscribe<Http.HttpResult<String>> getString(final String url, final Map<String, String> params) {
        return new SingleOnSubscribe<Http.HttpResult<String>>() {
            @Override
            public void subscribe(final SingleEmitter<Http.HttpResult<String>> emitter) throws UnsupportedEncodingException {
                Http.HttpBuilder builder = new Http.HttpBuilder(url);
                if (params != null) {
                    // Flattens the map into alternating keys and values. Example: {a=1, b=2} gives
                    // [a, 1, b, 2] in the map's iteration order; a null map adds no query.
                    String[] queryStrings = new String[params.size() * 2];
                    int index = 0;
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        queryStrings[index] = entry.getKey();
                        queryStrings[index + 1] = entry.getValue();
                        index = index + 2;
                    }
                    builder.appendqueryString(queryStrings);
                }

                final Http http = builder.build();
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        http.cancel();
                    }
                });

                try {
                    Http.HttpResult<String> result = http.getExt();
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(result);
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    public static SingleOnSubscribe<Http.HttpResult<InputStream>> getStream(final String url) {
        return new SingleOnSubscribe<Http.HttpResult<InputStream>>() {
            @Override
            public void subscribe(final SingleEmitter<Http.HttpResult<InputStream>> emitter) {
                // The only factory here that sets an explicit timeout on the builder.
                final Http http = new Http.HttpBuilder(url).timeout(301 * 1000).build();

                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        http.cancel();
                    }
                });

                try {
                    Http.HttpResult<InputStream> result = http.getStreamExt();
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(result);
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        };
    }
}
