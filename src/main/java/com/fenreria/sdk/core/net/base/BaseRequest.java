/*
 * Runs HTTP requests on background threads and reports them on the Android main thread through a
 * ResultHandler built from a parser and a callback. Each method subscribes a Single from
 * HttpObservables and maps the outcome the same way: status 200 sends the body to handler.succeed,
 * any other status sends the whole result to handler.fail, and a thrown error reaches handler.fail
 * as the throwable. The signed variant first computes a signature with signParams and adds it to
 * the parameters before the GET.
 */
package com.fenreria.sdk.core.net.base;

import com.fenreria.sdk.core.net.http.Http;

import java.net.HttpURLConnection;
import java.security.DigestException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.ResultHandler;
import unnamed.RxHttpRequest;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import unnamed.Utils;

public class BaseRequest {
    /**
     * 对参数进行加签
     */
    public static Single<String> signParams(Map<String, String> params, String appSecret) {
        // Signs a copy that also holds appSecret, so the caller's map is not changed here and the
        // secret is never put into it. A DigestException becomes an error with the message
        // signature error, which Single.create delivers to onError.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                try {
                    Map<String, String> copy = new HashMap<>();
                    for (String key : params.keySet()) {
                        copy.put(key, params.get(key));
                    }
                    copy.put("appSecret", appSecret);
                    emitter.onSuccess(Utils.sign(copy));
                } catch (DigestException e) {
                    throw new Exception("signature error");
                }
            }
        });
    }

    /**
     * Unsigned GET in which params become the query string. The returned request wraps the
     * subscription's Disposable; disposing it cancels the Http call through the cancellable set in
     * HttpObservables.
     */
    public static <T> HttpRequest getContent(String url, Map<String, String> params, ResultParse<T> parse, final RequestCallback<T> callback) {
        final ResultHandler<T> handler = new ResultHandler<>(parse, callback);
        Disposable disposable = Single.create(HttpObservables.getString(url, params))
                .subscribeOn(HttpSchedulers.http())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http.HttpResult<String>>() {
                    @Override
                    public void accept(Http.HttpResult<String> result) {
                        if (result.code == HttpURLConnection.HTTP_OK) {
                            handler.succeed(result.data);
                        } else {
                            handler.fail(result, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handler.fail(null, throwable);
                    }
                });

        return new RxHttpRequest(disposable);
    }

    /**
     * Signed GET. The caller's params map gains a signature entry asynchronously, so it has to be
     * mutable and is changed after this method returns.
     */
    public static <T> HttpRequest getContent(String url, final Map<String, String> params, String appSecret, final ResultParse<T> parse, final RequestCallback<T> callback) {
        final ResultHandler<T> handler = new ResultHandler<>(parse, callback);
        Disposable disposable = signParams(params, appSecret)
                .subscribeOn(Schedulers.io())
                .flatMap(signature -> {
                    params.put("signature", signature);
                    return Single.create(HttpObservables.getString(url, params));
                })
                .subscribeOn(HttpSchedulers.http())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http.HttpResult<String>>() {
                    @Override
                    public void accept(Http.HttpResult<String> result) {
                        if (result.code == HttpURLConnection.HTTP_OK) {
                            handler.succeed(result.data);
                        } else {
                            handler.fail(result, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handler.fail(null, throwable);
                    }
                });

        return new RxHttpRequest(disposable);
    }


    /**
     * Sends requestBody as is; no parameters or signature are added here.
     */
    public static <T> HttpRequest postContent(String url, String requestBody, ResultParse<T> parse, final RequestCallback<T> callback) {
        final ResultHandler<T> handler = new ResultHandler<>(parse, callback);
        Disposable disposable = Single.create(HttpObservables.post(url, requestBody))
                .subscribeOn(HttpSchedulers.http())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Http.HttpResult<String>>() {
                    @Override
                    public void accept(Http.HttpResult<String> result) {
                        if (result.code == HttpURLConnection.HTTP_OK) {
                            handler.succeed(result.data);
                        } else {
                            handler.fail(result, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handler.fail(null, throwable);
                    }
                });
        return new RxHttpRequest(disposable);
    }
}
